/*
 * Holds typed references to the text views, line chart and recycler list of the
 * fragment_alarm_info layout, together with the WarningBean the layout shows. The concrete
 * subclass supplies setWarningBean. getWarningBean returns the last bean set, or null before any
 * set. The static inflate and bind overloads create the binding, and those without a
 * DataBindingComponent forward DataBindingUtil's default one.
 */
package com.obveren.raisedust.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.ExceededWarning;

public abstract class FragmentAlarmInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView alarmLevel;
  @NonNull
  public final TextView alarmStatus;
  @NonNull
  public final TextView alarmTime;
  @NonNull
  public final LineChart chart;
  @NonNull
  public final TextView endTime;
  @NonNull
  public final TextView excessiveReason;
  @NonNull
  public final TextView feedbackProgress;
  @NonNull
  public final RecyclerView recyclerView;
  @Bindable
  protected ExceededWarning.WarningBean mWarningBean;
  /**
   * Each view argument is assigned to the field of the same name; swapping two TextView arguments
   * would still compile and send text to the wrong view.
   */
  protected FragmentAlarmInfoBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView alarmLevel, TextView alarmStatus, TextView alarmTime, LineChart chart, TextView endTime
    , TextView excessiveReason, TextView feedbackProgress, RecyclerView recyclerView) {
    super(bindingComponent, root_, localFieldCount);
    this.alarmLevel = alarmLevel;
    this.alarmStatus = alarmStatus;
    this.alarmTime = alarmTime;
    this.chart = chart;
    this.endTime = endTime;
    this.excessiveReason = excessiveReason;
    this.feedbackProgress = feedbackProgress;
    this.recyclerView = recyclerView;
  }
  public abstract void setWarningBean(@Nullable ExceededWarning.WarningBean warningBean);
  @Nullable
  public ExceededWarning.WarningBean getWarningBean() {
    return mWarningBean;
  }
  @NonNull
  public static FragmentAlarmInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates fragment_alarm_info into root; when attachToRoot is true the view is added to root at
   * once, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentAlarmInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentAlarmInfoBinding>inflate(inflater, R.layout.fragment_alarm_info, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentAlarmInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentAlarmInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentAlarmInfoBinding>inflate(inflater, R.layout.fragment_alarm_info, null, false, bindingComponent);
  }
  public static FragmentAlarmInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Wraps a view already inflated from fragment_alarm_info instead of inflating a new one.
   */
  public static FragmentAlarmInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentAlarmInfoBinding)bind(bindingComponent, view, R.layout.fragment_alarm_info);
  }
}
