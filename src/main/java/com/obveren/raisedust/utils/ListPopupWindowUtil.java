/*
 * Builds a new full-screen, focusable PopupWindow with a list of entries each time pop is called.
 * The entry list and selected id live in the helper between calls. Callers set the data and
 * optionally the listener before pop. A tap on a row reports that entry and then closes the popup.
 * A tap on the shadow view or outside the popup only closes it. Every close, however caused, goes
 * through the dismiss listener.
 */
package com.obveren.raisedust.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.Districts;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list popup shown under a filter header. Entries are id/name pairs
 * (Districts.DistrictsBean); the one whose id equals the selected id is highlighted.
 */
public class ListPopupWindowUtil {

    /**
     * Static, so both colours are read once when the class is first loaded rather than for each
     * popup.
     */
    private static final int COLOR_SELECTED = AppTools.getColor(R.color.colorPrimary);
    private static final int COLOR_NORMAL = AppTools.getColor(R.color.text_grey);

    private final Activity activity;
    /**
     * The helper's own list: setData copies entries into it, so later changes to the caller's list
     * do not show up here.
     */
    private final List<Districts.DistrictsBean> data = new ArrayList<>();
    /**
     * Compared with each entry's id. An id that matches no entry leaves every row in the normal
     * colour.
     */
    private int selectedId;
    private PopupWindowOnItemClickListener listener;

    public interface PopupWindowOnItemClickListener {

        /** The chosen entry; the popup closes right after. */
        void dealData(Districts.DistrictsBean bean);

        /** Called on every dismissal, chosen or not. */
        void disMiss();
    }

    public ListPopupWindowUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(PopupWindowOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the popup empty instead of failing.
     */
    public void setData(int selectedId, List<Districts.DistrictsBean> items) {
        this.selectedId = selectedId;
        data.clear();
        if (items != null) data.addAll(items);
    }

    public void pop(View anchor) {
        if (activity == null) return;
        // Inflated without a parent, so the layout's root size is not applied; the PopupWindow
        // size below decides it instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_list_window, null);
        // Match-parent size fills the area below the anchor. Being focusable, the popup takes key
        // events, so the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ListView listView = view.findViewById(R.id.popup_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given. The row layout's root must be a
                // TextView for this cast.
                TextView textView = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.item_popup_list, parent, false));
                Districts.DistrictsBean bean = data.get(position);
                textView.setText(bean.getName());
                // The colour is set on every bind because a recycled row keeps the colour of the
                // entry it showed before.
                textView.setTextColor(bean.getId() == selectedId ? COLOR_SELECTED : COLOR_NORMAL);
                return textView;
            }
        });
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The listener hears the choice before the dismissal, so dealData always runs ahead of
            // disMiss for a tapped row.
            if (listener != null) listener.dealData(data.get(position));
            popupWindow.dismiss();
        });
        view.findViewById(R.id.popup_shadow).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches reach the popup and close it, which
        // older Android versions need.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) listener.disMiss();
        });
        // Shown directly under the anchor, lined up with its left edge.
        popupWindow.showAsDropDown(anchor);
    }
}
