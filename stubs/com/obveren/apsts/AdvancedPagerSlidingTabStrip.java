// Stand-in for the com.obveren apsts module (AdvancedPagerSlidingTabStrip): a scrollable row of text
// tabs taken from the ViewPager adapter's page titles, with a sliding indicator and a badge per tab
// (the real one cannot be had here).
package com.obveren.apsts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#0883D8");
    private static final int TEXT_COLOR = Color.parseColor("#666666");

    /** Implemented by adapters that give tab icons; null icons mean text-only tabs. */
    public interface IconTabProvider {
        <T> T getPageIcon(int position);

        <T> T getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mCurrentPosition;
    private float mCurrentOffset;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentOffset = 0f;
                scrollToTab(mCurrentPosition, 0f);
                invalidate();
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds to the pager and (re)builds one tab per page from the adapter's page titles. */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0f;
        updateSelection(mCurrentPosition);
    }

    /** Receives the pager's page changes after the strip has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Shows a red badge with {@code text} on tab {@code index}. The meaning of the last argument
     * (always 1 here) is not known; it is not used.
     */
    public void showDot(int index, String text, int type) {
        if (index < 0 || index >= mTabsContainer.getChildCount()) {
            return;
        }
        TextView dot = (TextView) tabBox(index).getChildAt(1);
        dot.setText(text);
        dot.setVisibility(View.VISIBLE);
    }

    private void addTab(final int position, CharSequence title) {
        // tab (weighted) > box (centred, wraps the title) > title, badge at the title's top right
        FrameLayout tab = new FrameLayout(getContext());
        FrameLayout box = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setSingleLine();
        text.setPadding(dp(12), dp(6), dp(12), dp(6));
        box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView dot = new TextView(getContext());
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        dot.setGravity(Gravity.CENTER);
        dot.setMinWidth(dp(14));
        dot.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dp(7));
        dot.setBackground(badge);
        dot.setVisibility(View.GONE);
        box.addView(dot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(14),
                Gravity.TOP | Gravity.END));
        tab.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    mPager.setCurrentItem(position);
                }
            }
        });
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private ViewGroup tabBox(int index) {
        return (ViewGroup) ((ViewGroup) mTabsContainer.getChildAt(index)).getChildAt(0);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView text = (TextView) tabBox(i).getChildAt(0);
            text.setTextColor(i == position ? SELECTED_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    private int dp(float v) {
        return (int) (v * mDensity + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0 || mCurrentPosition >= count) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(Color.parseColor("#1A000000"));
        canvas.drawRect(0, height - dp(1), mTabsContainer.getWidth(), height, mPaint);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        mPaint.setColor(SELECTED_COLOR);
        canvas.drawRect(left, height - dp(2), right, height, mPaint);
    }
}
