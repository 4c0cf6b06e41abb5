/*
 * Declares the binding type for the item_message_info2 layout: it holds five TextView references
 * that a subclass constructor hands in, and offers static factories. Each inflate overload without
 * a component fetches the default one from DataBindingUtil and delegates to the overload that
 * inflates R.layout.item_message_info2, either under a parent or with none. The bind overloads
 * wrap a view that already exists instead of inflating a new one.
 */
package com.obveren.raisedust.databinding;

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

public abstract class ItemMessageInfo2Binding extends ViewDataBinding {

    protected ItemMessageInfo2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView alarmContent
        , TextView alarmDate
        , TextView alarmLevelTitle
        , TextView tvAlarmStatus
        , TextView tvStationName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmContent = alarmContent;
        this.alarmDate = alarmDate;
        this.alarmLevelTitle = alarmLevelTitle;
        this.tvAlarmStatus = tvAlarmStatus;
        this.tvStationName = tvStationName;
    }

    @NonNull
    public final TextView alarmContent;
    @NonNull
    public final TextView alarmDate;
    @NonNull
    public final TextView alarmLevelTitle;
    @NonNull
    public final TextView tvAlarmStatus;
    @NonNull
    public final TextView tvStationName;

    @NonNull
    public static ItemMessageInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMessageInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMessageInfo2Binding>inflate(inflater, R.layout.item_message_info2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMessageInfo2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMessageInfo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMessageInfo2Binding>inflate(inflater, R.layout.item_message_info2, null, false, bindingComponent);
    }
    /**
     * Uses the default component, like the inflate overloads that take none.
     */
    public static ItemMessageInfo2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the result to this type; the view is expected to come from
     * R.layout.item_message_info2, since that layout id is what the lookup uses.
     */
    public static ItemMessageInfo2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMessageInfo2Binding)bind(bindingComponent, view, R.layout.item_message_info2);
    }
}
