/*
 * Gives typed access to the recycler list and refresh container of the activity_message_info
 * layout. It creates the binding either by inflating that layout or by attaching to a view already
 * inflated from it. Each overload without a DataBindingComponent passes DataBindingUtil's default
 * component to its fuller twin, so only two inflate overloads and one bind overload do the work.
 */
package com.obveren.raisedust.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obveren.raisedust.R;

public abstract class ActivityMessageInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SmartRefreshLayout refreshLayout;
  /**
   * Receives the two views the subclass has already located and keeps them in final fields, so
   * they stay the same for the life of the binding.
   */
  protected ActivityMessageInfoBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(bindingComponent, root_, localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityMessageInfoBinding>inflate(inflater, R.layout.activity_message_info, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates without a parent: root is null and attachToRoot is false, so the caller must add the
   * returned root view to a hierarchy itself.
   */
  @NonNull
  public static ActivityMessageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityMessageInfoBinding>inflate(inflater, R.layout.activity_message_info, null, false, bindingComponent);
  }
  public static ActivityMessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityMessageInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMessageInfoBinding)bind(bindingComponent, view, R.layout.activity_message_info);
  }
}
