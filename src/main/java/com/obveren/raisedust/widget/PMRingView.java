/*
 * Draws a gauge for one PM10 value: a fixed 270° track, a coloured arc over it that lengthens with
 * the value up to MAX_VALUE, and the rounded number with a unit label at the centre.
 * setSesameValues stores the target in value and animates shownValue up from zero, redrawing on
 * each frame. onDraw takes the arc length and the number from shownValue but the colour from
 * value, so the colour is final while the arc is still growing.
 */
package com.obveren.raisedust.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring gauge of the city's average PM10: a grey 270° track, an arc filled in proportion to the
 * value (full at MAX_VALUE) and coloured by level, and the value with its unit in the middle.
 */
public class PMRingView extends View {

    /**
     * Values at or above this fill the whole sweep, so 450 draws the same arc as 300.
     */
    private static final float MAX_VALUE = 300f;
    /**
     * Android angles run clockwise from three o'clock, so starting at 135° and sweeping 270° ends
     * at 45°, leaving the 90° gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float value;
    private float shownValue;
    private ValueAnimator animator;

    public PMRingView(Context context) {
        this(context, null);
    }

    public PMRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PMRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(10);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E6ECF2"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(stroke);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextSize(sp(32));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(12));
        labelPaint.setColor(Color.parseColor("#697A91"));
    }

    /**
     * Shows a new average PM10 value, animating the arc from empty; 0 resets the ring at once.
     */
    public void setSesameValues(double pm10) {
        // Negative input is clamped to 0, which takes the immediate reset path below.
        value = (float) Math.max(0, pm10);
        // Cancelling first stops an older animation from writing shownValue alongside the new one.
        if (animator != null) animator.cancel();
        if (value == 0) {
            shownValue = 0;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, value);
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            shownValue = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(160);
        // 160dp is the wanted size; resolveSize keeps an exact size from the parent and caps the
        // size at an at-most limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arcPaint.getStrokeWidth() / 2;
        // Subtracting one stroke width keeps the whole stroke, which is centred on the arc's path,
        // inside the padding: a 160dp square with a 10dp stroke gives a 150dp ring.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
        if (diameter <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);

        int color = levelColor(value);
        // Example: a shownValue of 150 gives 270 × 150 / 300 = 135°, and anything over 300 is
        // capped at the full 270°.
        float sweep = SWEEP_ANGLE * Math.min(shownValue, MAX_VALUE) / MAX_VALUE;
        if (sweep > 0) {
            arcPaint.setColor(color);
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
        }
        valuePaint.setColor(color);
        // Moving the baseline down by a third of the text size roughly centres the digits on cy;
        // Math.round shows 87.6 as 88.
        canvas.drawText(String.valueOf(Math.round(shownValue)), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
        canvas.drawText("PM10 μg/m³", cx, cy + valuePaint.getTextSize() / 3 + labelPaint.getTextSize() * 1.8f, labelPaint);
    }

    /**
     * There are four bands, split by upper bound: up to 50, up to 150, up to 250, and above; a
     * value of 120 falls in the second band.
     */
    private static int levelColor(float pm10) {
        if (pm10 <= 50) return Color.parseColor("#2BC46B");
        if (pm10 <= 150) return Color.parseColor("#0883D8");
        if (pm10 <= 250) return Color.parseColor("#F5A623");
        return Color.parseColor("#E8453C");
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so its updates no longer invalidate a view that has left the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
