/*
 * Binds the data-monitoring fragment layout to typed view references. A static table gives 42 view
 * ids the slots 1 to 42 of a 43-entry array, and the root LinearLayout takes slot 0. The private
 * constructor casts each slot to its view type and passes it to the superclass constructor. A
 * dirty-flag word guarded by the instance monitor links the calls: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings takes and clears it. One
 * variable, homeData, is accepted through setVariable and stored by setHomeData, and
 * executeBindings writes nothing to the views.
 */
package com.obveren.raisedust.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obveren.raisedust.BR;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.widget.ObservableScrollView;
import com.obveren.raisedust.widget.PMRingView;

public class FragmentDataMonitoringBindingImpl extends FragmentDataMonitoringBinding {

    /**
     * No included layouts, so mapBindings gets null for that argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view resource id to its index in the bindings array that mapBindings fills; for
     * example R.id.refreshLayout maps to 1, so bindings[1] is later cast to SmartRefreshLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.parent_layout, 2);
        sViewsWithIds.put(R.id.pm_ring_view, 3);
        sViewsWithIds.put(R.id.update_time, 4);
        sViewsWithIds.put(R.id.current_aqi, 5);
        sViewsWithIds.put(R.id.current_alarms, 6);
        sViewsWithIds.put(R.id.all_alarms_layout, 7);
        sViewsWithIds.put(R.id.dot_all, 8);
        sViewsWithIds.put(R.id.all_alarms_img, 9);
        sViewsWithIds.put(R.id.all_alarms, 10);
        sViewsWithIds.put(R.id.first_level_alarms_layout, 11);
        sViewsWithIds.put(R.id.dot_first_level, 12);
        sViewsWithIds.put(R.id.first_level_alarms_img, 13);
        sViewsWithIds.put(R.id.first_level_alarms, 14);
        sViewsWithIds.put(R.id.secondary_alarms_layout, 15);
        sViewsWithIds.put(R.id.dot_secondary, 16);
        sViewsWithIds.put(R.id.secondary_alarms_img, 17);
        sViewsWithIds.put(R.id.secondary_alarms, 18);
        sViewsWithIds.put(R.id.third_level_alarms_layout, 19);
        sViewsWithIds.put(R.id.dot_third_level, 20);
        sViewsWithIds.put(R.id.third_level_alarms_img, 21);
        sViewsWithIds.put(R.id.third_level_alarms, 22);
        sViewsWithIds.put(R.id.pop_line, 23);
        sViewsWithIds.put(R.id.pop_above_layout, 24);
        sViewsWithIds.put(R.id.site_count, 25);
        sViewsWithIds.put(R.id.area_select_layout, 26);
        sViewsWithIds.put(R.id.area_select_text, 27);
        sViewsWithIds.put(R.id.area_select_img, 28);
        sViewsWithIds.put(R.id.monitor_status_layout, 29);
        sViewsWithIds.put(R.id.monitor_status_text, 30);
        sViewsWithIds.put(R.id.monitor_status_img, 31);
        sViewsWithIds.put(R.id.search_btn, 32);
        sViewsWithIds.put(R.id.recycler_view, 33);
        sViewsWithIds.put(R.id.pop_above_layout_fixed, 34);
        sViewsWithIds.put(R.id.site_count_fixed, 35);
        sViewsWithIds.put(R.id.area_select_layout_fixed, 36);
        sViewsWithIds.put(R.id.area_select_text_fixed, 37);
        sViewsWithIds.put(R.id.area_select_img_fixed, 38);
        sViewsWithIds.put(R.id.monitor_status_layout_fixed, 39);
        sViewsWithIds.put(R.id.monitor_status_text_fixed, 40);
        sViewsWithIds.put(R.id.monitor_status_img_fixed, 41);
        sViewsWithIds.put(R.id.search_btn_fixed, 42);
    }
    /**
     * Starts with every bit set so the binding counts as pending from construction on; it is only
     * read or written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * 43 is one slot for each of the 42 table entries plus slot 0 for the root view.
     */
    public FragmentDataMonitoringBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the superclass constructor's parameter order, not slot order: the
     * first view argument is bindings[10] (all_alarms), the second bindings[9]. A mismatched index
     * gives a ClassCastException or a field pointing at the wrong view.
     */
    private FragmentDataMonitoringBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[7]
            , (ImageView) bindings[28]
            , (ImageView) bindings[38]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[36]
            , (TextView) bindings[27]
            , (TextView) bindings[37]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[12]
            , (TextView) bindings[16]
            , (TextView) bindings[20]
            , (TextView) bindings[14]
            , (ImageView) bindings[13]
            , (RelativeLayout) bindings[11]
            , (ImageView) bindings[31]
            , (ImageView) bindings[41]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[39]
            , (TextView) bindings[30]
            , (TextView) bindings[40]
            , (ObservableScrollView) bindings[2]
            , (PMRingView) bindings[3]
            , (LinearLayout) bindings[24]
            , (FrameLayout) bindings[34]
            , (View) bindings[23]
            , (RecyclerView) bindings[33]
            , (SmartRefreshLayout) bindings[1]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[42]
            , (TextView) bindings[18]
            , (ImageView) bindings[17]
            , (RelativeLayout) bindings[15]
            , (TextView) bindings[25]
            , (TextView) bindings[35]
            , (TextView) bindings[22]
            , (ImageView) bindings[21]
            , (RelativeLayout) bindings[19]
            , (TextView) bindings[4]
            );
        // Slot 0 has no table entry; it holds the root LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so that the first rebind is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set before are replaced by 0x2L.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero word means work is pending; only executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.homeData returns false so the caller can tell the variable was not
        // taken; a value that is not a HomeData throws ClassCastException at the cast.
        if (BR.homeData == variableId) {
            setHomeData((HomeData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeData(@Nullable HomeData homeData) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mHomeData = homeData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a flag set by another thread after
        // this point waits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
