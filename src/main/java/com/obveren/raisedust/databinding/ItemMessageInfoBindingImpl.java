/*
 * Binds a MessageHistory.MessageData to the item_message_info layout's three TextViews. The
 * constructor fills four slots (root plus three text views), clears their tags and calls
 * invalidateAll. setMessageData registers the value as observed object 0, sets dirty bit 0x1 and
 * requests a rebind, and onFieldChange sets the same bit when the object reports a change to all
 * its properties. executeBindings takes the flags under the lock and, if either bit is set, reads
 * level description, count and timestamp, formats the timestamp as a date and writes all three
 * texts.
 */
package com.obveren.raisedust.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveren.raisedust.BR;
import com.obveren.raisedust.eneity.MessageHistory;
import com.obveren.raisedust.utils.DateUtils;

public class ItemMessageInfoBindingImpl extends ItemMessageInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id table: the root and the three TextViews reach their slots through the tags the
        // layout gives bound views.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemMessageInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root in slot 0 and the three TextViews in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMessageInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: messageData is observed as local object 0. The argument order
        // decides the fields, so alarmContent comes from slot 3 and alarmLevelTitle from slot 1.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // The tags were only needed to find the views, so they are cleared once the views are
        // mapped.
        this.alarmContent.setTag(null);
        this.alarmDate.setTag(null);
        this.alarmLevelTitle.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2L) is separate from messageData's bit 0, but executeBindings tests the
                // mask 0x3L, so this alone refreshes all three texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.messageData == variableId) {
            setMessageData((MessageHistory.MessageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessageData(@Nullable MessageHistory.MessageData messageData) {
        // Moves the change listener for local 0 to the new object; passing null only removes the
        // old registration.
        updateRegistration(0, messageData);
        this.mMessageData = messageData;
        synchronized(this) {
            // ORs so a pending invalidateAll bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.messageData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed object; any other id yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageData((MessageHistory.MessageData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageData(MessageHistory.MessageData messageData, int fieldId) {
        // Only a BR._all notification marks the item dirty; a change reported for one specific
        // property returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageDataLevelDescription = null;
        String messageDataCount = null;
        String messageDataDate = null;
        long messageDataAt = 0;

        MessageHistory.MessageData messageData = mMessageData;

        // 0x3L covers both bit 0 (messageData) and bit 1 (invalidateAll), so either one refreshes
        // the texts.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null data the two strings stay null and messageDataAt stays 0, so the date
                // is still formatted, from 0 milliseconds.
                if (messageData != null) {
                    messageDataLevelDescription = messageData.getLevelDescription();
                    messageDataCount = messageData.getCount();
                    messageDataAt = messageData.getAt();
                }

                // the timestamp is in seconds
                messageDataDate = DateUtils.ms2Date(messageDataAt * 1000L, "yyyy-MM-dd HH:mm");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs under the same mask as the reads above, so the texts are only written when
            // these values were computed on this pass.
            TextViewBindingAdapter.setText(this.alarmContent, messageDataCount);
            TextViewBindingAdapter.setText(this.alarmDate, messageDataDate);
            TextViewBindingAdapter.setText(this.alarmLevelTitle, messageDataLevelDescription);
        }
    }
    /* flag mapping
        flag 0 (0x1L): messageData
        flag 1 (0x2L): null
    flag mapping end*/
}
