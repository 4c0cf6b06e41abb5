/*
 * Tells the data-binding runtime which generated binding class to build for each of this module's
 * five layouts. A static table turns an R.layout id into a local constant from 1 to 5.
 * getDataBinder then checks the root view's tag string before building the matching binding.
 * getLayoutId and convertBrIdToString do the reverse lookups, from a tag string to a layout id and
 * from a BR id to a variable name. collectDependencies adds the base-adapters library mapper, so
 * the runtime can also consult that library's mappings.
 */
package com.obveren.raisedust;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.obveren.raisedust.databinding.ActivityMessageInfoBindingImpl;
import com.obveren.raisedust.databinding.FragmentAlarmInfoBindingImpl;
import com.obveren.raisedust.databinding.FragmentDataMonitoringBindingImpl;
import com.obveren.raisedust.databinding.ItemMessageInfo2BindingImpl;
import com.obveren.raisedust.databinding.ItemMessageInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMESSAGEINFO = 1;

  private static final int LAYOUT_FRAGMENTALARMINFO = 2;

  private static final int LAYOUT_FRAGMENTDATAMONITORING = 3;

  private static final int LAYOUT_ITEMMESSAGEINFO = 4;

  private static final int LAYOUT_ITEMMESSAGEINFO2 = 5;

  /**
   * Maps resource layout ids to the local constants used by the switches below; layouts absent
   * from the table map to 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_info, LAYOUT_ACTIVITYMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alarm_info, LAYOUT_FRAGMENTALARMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_monitoring, LAYOUT_FRAGMENTDATAMONITORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_info, LAYOUT_ITEMMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_info2, LAYOUT_ITEMMESSAGEINFO2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout that is not in the table skips
    // the whole block and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMESSAGEINFO: {
          // The tag must match exactly. For example, a fragment_alarm_info root tagged
          // "layout/fragment_alarm_info_0" yields FragmentAlarmInfoBindingImpl, while any other
          // tag on that layout throws IllegalArgumentException.
          if ("layout/activity_message_info_0".equals(tag)) {
            return new ActivityMessageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALARMINFO: {
          if ("layout/fragment_alarm_info_0".equals(tag)) {
            return new FragmentAlarmInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATAMONITORING: {
          if ("layout/fragment_data_monitoring_0".equals(tag)) {
            return new FragmentDataMonitoringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_monitoring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEINFO: {
          if ("layout/item_message_info_0".equals(tag)) {
            return new ItemMessageInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEINFO2: {
          if ("layout/item_message_info2_0".equals(tag)) {
            return new ItemMessageInfo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_info2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view returns null
      // here; only the null-tag case throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id without an entry, for example 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Exactly one dependency is returned, a fresh instance of the base-adapters library mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "warningBean");
      sKeys.put(2, "homeData");
      sKeys.put(3, "messageData");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the table above, keyed by the "layout/<name>_0" tag strings that getDataBinder
     * checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_message_info_0", R.layout.activity_message_info);
      sKeys.put("layout/fragment_alarm_info_0", R.layout.fragment_alarm_info);
      sKeys.put("layout/fragment_data_monitoring_0", R.layout.fragment_data_monitoring);
      sKeys.put("layout/item_message_info_0", R.layout.item_message_info);
      sKeys.put("layout/item_message_info2_0", R.layout.item_message_info2);
    }
  }
}
