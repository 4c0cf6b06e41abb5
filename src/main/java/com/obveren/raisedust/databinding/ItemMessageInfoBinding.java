/*
 * Declares the binding type for the item_message_info layout: three TextView references plus one
 * bindable MessageHistory.MessageData value. Subclasses must implement setMessageData, and
 * getMessageData returns whatever was last stored. The static inflate overloads fill in the
 * default DataBindingUtil component when none is given and inflate R.layout.item_message_info,
 * under a parent or with none. The bind overloads wrap a view already inflated from that layout.
 */
package com.obveren.raisedust.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.MessageHistory;

public abstract class ItemMessageInfoBinding extends ViewDataBinding {

    protected ItemMessageInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView alarmContent
        , TextView alarmDate
        , TextView alarmLevelTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmContent = alarmContent;
        this.alarmDate = alarmDate;
        this.alarmLevelTitle = alarmLevelTitle;
    }

    /**
     * Written only by the subclass setter; getMessageData returns it as stored, or null if nothing
     * was set.
     */
    @Bindable
    protected MessageHistory.MessageData mMessageData;

    @NonNull
    public final TextView alarmContent;
    @NonNull
    public final TextView alarmDate;
    @NonNull
    public final TextView alarmLevelTitle;

    /**
     * The implementation is expected to store the value and schedule a rebind so the three
     * TextViews show it.
     */
    public abstract void setMessageData(@Nullable MessageHistory.MessageData messageData);
    @Nullable
    public MessageHistory.MessageData getMessageData() {
        return mMessageData;
    }

    @NonNull
    public static ItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMessageInfoBinding>inflate(inflater, R.layout.item_message_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMessageInfoBinding>inflate(inflater, R.layout.item_message_info, null, false, bindingComponent);
    }
    public static ItemMessageInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id passed here is what the lookup checks the view against, so the view should be
     * inflated from item_message_info.
     */
    public static ItemMessageInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMessageInfoBinding)bind(bindingComponent, view, R.layout.item_message_info);
    }
}
