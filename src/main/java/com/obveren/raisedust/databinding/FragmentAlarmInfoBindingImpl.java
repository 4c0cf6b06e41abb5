/*
 * Concrete binding for fragment_alarm_info that copies fields of an ExceededWarning.WarningBean
 * into six text views. setWarningBean or invalidateAll raises a dirty flag and requests a rebind.
 * Later, executeBindings snapshots and clears the flags under the object lock, reads the bean
 * once, formats its start and end times through DateUtils.ms2Date and writes all six strings. The
 * chart and the recycler list are only located here and receive no data from this class.
 */
package com.obveren.raisedust.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.obveren.raisedust.BR;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.ExceededWarning;
import com.obveren.raisedust.utils.DateUtils;

public class FragmentAlarmInfoBindingImpl extends FragmentAlarmInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the chart and the recycler list are mapped by id, to slots 7 and 8; mapBindings
        // finds slots 1 to 6 and the root in slot 0 by the tags set in the layout.
        sViewsWithIds.put(R.id.chart, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;

    public FragmentAlarmInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlarmInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.github.mikephil.charting.charts.LineChart) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            );
        // mapBindings has already located these views, so their tags are set to null; the chart
        // and the recycler list are left untouched.
        this.alarmLevel.setTag(null);
        this.alarmStatus.setTag(null);
        this.alarmTime.setTag(null);
        this.endTime.setTag(null);
        this.excessiveReason.setTag(null);
        this.feedbackProgress.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value of mDirtyFlags with 0x2, which still falls inside
        // the 0x3 mask, so the first pass fills every text view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other variable id is rejected with false.
        if (BR.warningBean == variableId) {
            setWarningBean((com.obveren.raisedust.eneity.ExceededWarning.WarningBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x1 under the lock before requesting the rebind so that the pass it triggers sees
     * the change. With a null bean, the level, status, reason and feedback views receive null, the
     * end time gets an empty string, and the alarm time gets whatever ms2Date returns for 0.
     */
    public void setWarningBean(@Nullable ExceededWarning.WarningBean WarningBean) {
        this.mWarningBean = WarningBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.warningBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String feedbackDescription = null;
        java.lang.String reason = null;
        boolean endAtEqualsLong0 = false;
        java.lang.String levelDescription = null;
        java.lang.String progressDescription = null;
        java.lang.String endTimeText = null;
        java.lang.String alarmTimeText = null;
        long endAt = 0;
        long startAt = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a setWarningBean call from another thread cannot swap the bean
        // halfway through the pass.
        com.obveren.raisedust.eneity.ExceededWarning.WarningBean warningBean = mWarningBean;

        if ((dirtyFlags & 0x3L) != 0) {

                if (warningBean != null) {
                    // read warningBean.startAt
                    startAt = warningBean.getStartAt();
                    // read warningBean.progress_description
                    progressDescription = warningBean.getProgressDescription();
                    // read warningBean.endAt
                    endAt = warningBean.getEndAt();
                    // read warningBean.level_description
                    levelDescription = warningBean.getLevelDescription();
                    // read warningBean.reason
                    reason = warningBean.getReason();
                    // read warningBean.feedback_description
                    feedbackDescription = warningBean.getFeedbackDescription();
                }

                // read warningBean.endAt == 0
                endAtEqualsLong0 = endAt == 0;
            if((dirtyFlags & 0x3L) != 0) {
                // Records which end-time branch this pass takes: 0x8 when endAt is 0, otherwise
                // 0x4, and only 0x4 enables the end-time formatting below. A null bean leaves
                // endAt at 0 and so takes the 0x8 branch.
                if(endAtEqualsLong0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // timestamps are in seconds
                alarmTimeText = DateUtils.ms2Date(startAt * 1000, "yyyy-MM-dd HH:mm");
        }

        // Example: endAt 120 sets flag 0x4 and is formatted from 120000 ms; endAt 0 sets flag 0x8,
        // so this block is skipped and endTimeText is still null here.
        if ((dirtyFlags & 0x4L) != 0) {

                // read DateUtils.ms2Date(warningBean.endAt * 1000, "yyyy-MM-dd HH:mm")
                endTimeText = DateUtils.ms2Date(endAt * 1000, "yyyy-MM-dd HH:mm");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // an end time of 0 means the alarm has not ended yet
            if(endAtEqualsLong0) {
                    // Only the endAt == 0 case reaches this line with endTimeText still null, and
                    // it turns that null into an empty string.
                    endTimeText = "";
            }
            // All six views are written in the same pass, so a newly set bean replaces every field
            // together.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.alarmLevel, levelDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.alarmStatus, progressDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.alarmTime, alarmTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, endTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.excessiveReason, reason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feedbackProgress, feedbackDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): warningBean
        flag 1 (0x2L): null
        flag 2 (0x4L): warningBean.endAt == 0 is false
        flag 3 (0x8L): warningBean.endAt == 0 is true
    flag mapping end*/
}
