/*
 * Pages a ViewPager through a list of strings; each page is a centred black TextView built on
 * demand, and its string is also the page title. instantiateItem returns the view itself as the
 * page key, so isViewFromObject compares it by identity and destroyItem can remove it directly.
 * getItemPosition lets notifyDataSetChanged keep, move or drop existing pages by finding their
 * text in the list.
 */
package com.obveren.raisedust.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
    private List<String> mDataList;

    public HomePagerAdapter(List<String> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // setTextSize with a single float argument uses scaled sp units.
        textView.setTextSize(24);
        container.addView(textView);
        return textView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        container.removeView((View) o);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page's position is the index of its text in the list. Duplicate strings resolve to the
        // first match, and text no longer in the list returns POSITION_NONE so the pager destroys
        // that page.
        String text = ((TextView) object).getText().toString();

        int i = mDataList.indexOf(text);

        if (i >= 0) {
            return i;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
