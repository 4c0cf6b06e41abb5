/*
 * Holds typed references to the views of the fragment_data_monitoring layout, together with the
 * HomeData the layout shows. The views include alarm-count texts and icons, area and status
 * selectors, a scroll container, a PMRingView, a refresh container and a recycler list. The
 * concrete subclass supplies setHomeData, and getHomeData returns mHomeData, which is null until
 * the subclass sets it. The static inflate and bind overloads create the binding; those without a
 * DataBindingComponent pass DataBindingUtil's default one to their fuller twins, so only three of
 * them do the work.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.HomeData;
import com.obveren.raisedust.widget.ObservableScrollView;
import com.obveren.raisedust.widget.PMRingView;

public abstract class FragmentDataMonitoringBinding extends ViewDataBinding {
  @NonNull
  public final TextView allAlarms;
  @NonNull
  public final ImageView allAlarmsImg;
  @NonNull
  public final RelativeLayout allAlarmsLayout;
  /**
   * The area-select, monitor-status, pop-above, search-button and site-count views each come as a
   * pair, one of them with the Fixed suffix. This class holds both as separate references and
   * links neither to the other.
   */
  @NonNull
  public final ImageView areaSelectImg;
  @NonNull
  public final ImageView areaSelectImgFixed;
  @NonNull
  public final LinearLayout areaSelectLayout;
  @NonNull
  public final LinearLayout areaSelectLayoutFixed;
  @NonNull
  public final TextView areaSelectText;
  @NonNull
  public final TextView areaSelectTextFixed;
  @NonNull
  public final TextView currentAlarms;
  @NonNull
  public final TextView currentAqi;
  @NonNull
  public final TextView dotAll;
  @NonNull
  public final TextView dotFirstLevel;
  @NonNull
  public final TextView dotSecondary;
  @NonNull
  public final TextView dotThirdLevel;
  @NonNull
  public final TextView firstLevelAlarms;
  @NonNull
  public final ImageView firstLevelAlarmsImg;
  @NonNull
  public final RelativeLayout firstLevelAlarmsLayout;
  @NonNull
  public final ImageView monitorStatusImg;
  @NonNull
  public final ImageView monitorStatusImgFixed;
  @NonNull
  public final LinearLayout monitorStatusLayout;
  @NonNull
  public final LinearLayout monitorStatusLayoutFixed;
  @NonNull
  public final TextView monitorStatusText;
  @NonNull
  public final TextView monitorStatusTextFixed;
  /**
   * Typed as the app's own ObservableScrollView, as pmRingView is typed as PMRingView, so callers
   * can use members of these widgets without a cast.
   */
  @NonNull
  public final ObservableScrollView parentLayout;
  @NonNull
  public final PMRingView pmRingView;
  @NonNull
  public final LinearLayout popAboveLayout;
  @NonNull
  public final FrameLayout popAboveLayoutFixed;
  /**
   * Declared as a plain View, so only View members are reachable through this field without a
   * cast.
   */
  @NonNull
  public final View popLine;
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * SmartRefreshLayout and RecyclerView come from libraries outside the framework, so the layout
   * needs those libraries on the classpath.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;
  @NonNull
  public final LinearLayout searchBtn;
  @NonNull
  public final LinearLayout searchBtnFixed;
  @NonNull
  public final TextView secondaryAlarms;
  @NonNull
  public final ImageView secondaryAlarmsImg;
  @NonNull
  public final RelativeLayout secondaryAlarmsLayout;
  @NonNull
  public final TextView siteCount;
  @NonNull
  public final TextView siteCountFixed;
  @NonNull
  public final TextView thirdLevelAlarms;
  @NonNull
  public final ImageView thirdLevelAlarmsImg;
  @NonNull
  public final RelativeLayout thirdLevelAlarmsLayout;
  @NonNull
  public final TextView updateTime;
  @Bindable
  protected HomeData mHomeData;
  /**
   * Arguments arrive in alphabetical order of field name, and each is assigned to the field of the
   * same name. Many share the TextView, ImageView or LinearLayout type, so passing them out of
   * order still compiles but binds the wrong views.
   */
  protected FragmentDataMonitoringBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView allAlarms, ImageView allAlarmsImg, RelativeLayout allAlarmsLayout, ImageView areaSelectImg
    , ImageView areaSelectImgFixed, LinearLayout areaSelectLayout, LinearLayout areaSelectLayoutFixed
    , TextView areaSelectText, TextView areaSelectTextFixed, TextView currentAlarms, TextView currentAqi
    , TextView dotAll, TextView dotFirstLevel, TextView dotSecondary, TextView dotThirdLevel
    , TextView firstLevelAlarms, ImageView firstLevelAlarmsImg, RelativeLayout firstLevelAlarmsLayout
    , ImageView monitorStatusImg, ImageView monitorStatusImgFixed, LinearLayout monitorStatusLayout
    , LinearLayout monitorStatusLayoutFixed, TextView monitorStatusText, TextView monitorStatusTextFixed
    , ObservableScrollView parentLayout, PMRingView pmRingView, LinearLayout popAboveLayout
    , FrameLayout popAboveLayoutFixed, View popLine, RecyclerView recyclerView, SmartRefreshLayout refreshLayout
    , LinearLayout searchBtn, LinearLayout searchBtnFixed, TextView secondaryAlarms, ImageView secondaryAlarmsImg
    , RelativeLayout secondaryAlarmsLayout, TextView siteCount, TextView siteCountFixed
    , TextView thirdLevelAlarms, ImageView thirdLevelAlarmsImg, RelativeLayout thirdLevelAlarmsLayout
    , TextView updateTime) {
    // localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields from
    // it.
    super(bindingComponent, root_, localFieldCount);
    this.allAlarms = allAlarms;
    this.allAlarmsImg = allAlarmsImg;
    this.allAlarmsLayout = allAlarmsLayout;
    this.areaSelectImg = areaSelectImg;
    this.areaSelectImgFixed = areaSelectImgFixed;
    this.areaSelectLayout = areaSelectLayout;
    this.areaSelectLayoutFixed = areaSelectLayoutFixed;
    this.areaSelectText = areaSelectText;
    this.areaSelectTextFixed = areaSelectTextFixed;
    this.currentAlarms = currentAlarms;
    this.currentAqi = currentAqi;
    this.dotAll = dotAll;
    this.dotFirstLevel = dotFirstLevel;
    this.dotSecondary = dotSecondary;
    this.dotThirdLevel = dotThirdLevel;
    this.firstLevelAlarms = firstLevelAlarms;
    this.firstLevelAlarmsImg = firstLevelAlarmsImg;
    this.firstLevelAlarmsLayout = firstLevelAlarmsLayout;
    this.monitorStatusImg = monitorStatusImg;
    this.monitorStatusImgFixed = monitorStatusImgFixed;
    this.monitorStatusLayout = monitorStatusLayout;
    this.monitorStatusLayoutFixed = monitorStatusLayoutFixed;
    this.monitorStatusText = monitorStatusText;
    this.monitorStatusTextFixed = monitorStatusTextFixed;
    this.parentLayout = parentLayout;
    this.pmRingView = pmRingView;
    this.popAboveLayout = popAboveLayout;
    this.popAboveLayoutFixed = popAboveLayoutFixed;
    this.popLine = popLine;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchBtn = searchBtn;
    this.searchBtnFixed = searchBtnFixed;
    this.secondaryAlarms = secondaryAlarms;
    this.secondaryAlarmsImg = secondaryAlarmsImg;
    this.secondaryAlarmsLayout = secondaryAlarmsLayout;
    this.siteCount = siteCount;
    this.siteCountFixed = siteCountFixed;
    this.thirdLevelAlarms = thirdLevelAlarms;
    this.thirdLevelAlarmsImg = thirdLevelAlarmsImg;
    this.thirdLevelAlarmsLayout = thirdLevelAlarmsLayout;
    this.updateTime = updateTime;
  }
  /**
   * Abstract, so the concrete subclass decides what storing new data triggers; call this rather
   * than writing mHomeData directly so that subclass logic runs.
   */
  public abstract void setHomeData(@Nullable HomeData homeData);
  @Nullable
  public HomeData getHomeData() {
    return mHomeData;
  }
  @NonNull
  public static FragmentDataMonitoringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates into root; when attachToRoot is true the new view is added to root at once, otherwise
   * root only supplies layout parameters.
   */
  @NonNull
  public static FragmentDataMonitoringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentDataMonitoringBinding>inflate(inflater, R.layout.fragment_data_monitoring, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentDataMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates with no parent and attachToRoot false, so no parent layout parameters are applied and
   * the caller must add the root view itself.
   */
  @NonNull
  public static FragmentDataMonitoringBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentDataMonitoringBinding>inflate(inflater, R.layout.fragment_data_monitoring, null, false, bindingComponent);
  }
  public static FragmentDataMonitoringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Attaches to a view already inflated from fragment_data_monitoring instead of inflating a new
   * one, and casts the generic result to this type.
   */
  public static FragmentDataMonitoringBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentDataMonitoringBinding)bind(bindingComponent, view, R.layout.fragment_data_monitoring);
  }
}
