// Stand-in for MPAndroidChart 3.0.x: a line chart View that keeps the data and settings it is given
// and draws the lines, point values, axis labels (through the given formatters) and the legend;
// no zoom or drag (the real one cannot be had here).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private static final float SPACE_TOP = 0.1f;
    private static final float CUBIC_INTENSITY = 0.2f;

    /**
     * The description is stored but never drawn by this stub; the real chart draws its text at the
     * bottom right whenever the description is enabled.
     */
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private final GestureDetector mGestureDetector;
    private LineData mData;
    private boolean mDrawGridBackground = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private OnChartGestureListener mGestureListener;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private float mPhaseX = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap only records the gesture and notifies the listener; the real chart also
                // highlights the tapped entry by default.
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Kept as given; this stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Kept as given; without zoom there is nothing to drag. */
    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    /**
     * Only stored, like the X flag; the real chart uses it to allow vertical dragging once zoomed.
     */
    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    private float dp(float v) {
        return v * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // Without a custom minimum the lowest value sits on the bottom edge here, whereas the real
        // chart also leaves space below it (10% of the range by default).
        float axisMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin;
        float axisMax = yMax;
        if (axisMax <= axisMin) {
            axisMax = axisMin + 1f;
        }
        axisMax += (axisMax - axisMin) * SPACE_TOP;
        double yInterval = interval(axisMax - axisMin, mAxisLeft.getLabelCount(), mAxisLeft.getGranularity());
        double xInterval = interval(xMax - xMin, mXAxis.getLabelCount(), mXAxis.getGranularity());
        int yDigits = yInterval < 1 ? (int) Math.ceil(-Math.log10(yInterval)) : 0;

        // room for the labels and the legend
        float labelSize = dp(10);
        mPaint.setTextSize(labelSize);
        float yLabelWidth = 0f;
        for (double v = Math.ceil(axisMin / yInterval) * yInterval; v <= axisMax; v += yInterval) {
            yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(yLabel(v, yDigits)));
        }
        float legendHeight = dp(20);
        float xLabelHeight = mXAxis.isEnabled() ? labelSize + dp(8) : 0f;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth + dp(10) : dp(10)),
                getPaddingTop() + dp(15) + (xBottom ? 0 : xLabelHeight),
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? yLabelWidth + dp(10) : dp(10)),
                getHeight() - getPaddingBottom() - legendHeight - (xBottom ? xLabelHeight : 0));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float xRange = xMax - xMin == 0 ? 1f : xMax - xMin;
        float xScale = content.width() / xRange;
        float yScale = content.height() / (axisMax - axisMin);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }

        // y axes: grid lines, axis lines and labels
        mPaint.setStrokeWidth(dp(1));
        for (double v = Math.ceil(axisMin / yInterval) * yInterval; v <= axisMax; v += yInterval) {
            float py = content.bottom - (float) (v - axisMin) * yScale;
            drawYLabel(canvas, mAxisLeft, yLabel(v, yDigits), content.left - dp(5), py, Paint.Align.RIGHT, content);
            // The right axis reuses the left axis's range, interval and digits and never draws
            // grid lines, while the real chart computes and draws each axis from its own settings.
            drawYLabel(canvas, mAxisRight, yLabel(v, yDigits), content.right + dp(5), py, Paint.Align.LEFT, content);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }

        // x axis
        if (mXAxis.isEnabled()) {
            float axisY = xBottom ? content.bottom : content.top;
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(content.left, axisY, content.right, axisY, mPaint);
            }
            for (double v = Math.ceil(xMin / xInterval) * xInterval; v <= xMax; v += xInterval) {
                float px = content.left + (float) (v - xMin) * xScale;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, content.top, px, content.bottom, mPaint);
                }
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue((float) v, mXAxis) : yLabel(v, 0);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.BLACK);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, px, xBottom ? axisY + dp(4) + labelSize : axisY - dp(4), mPaint);
            }
        }

        // lines, circles and values, up to the animation phase
        float xLimit = xMin + (xMax - xMin) * mPhaseX;
        int setIndex = 0;
        for (ILineDataSet set : mData.getDataSets()) {
            int n = 0;
            float[] pts = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() <= xLimit) {
                    pts[n * 2] = content.left + (e.getX() - xMin) * xScale;
                    pts[n * 2 + 1] = content.bottom - (e.getY() - axisMin) * yScale;
                    n++;
                }
            }
            drawLine(canvas, set, pts, n);
            for (int i = 0; i < n; i++) {
                // Circles are drawn for every set, filled and without a hole; the real chart draws
                // them only when circles are enabled, and with a hole by default.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], dp(set.getCircleRadius()), mPaint);
                // Values are drawn however many entries there are; the real chart skips them once
                // the entry count reaches its maximum visible count (100 by default).
                if (set.isDrawValuesEnabled()) {
                    Entry e = set.getEntryForIndex(i);
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, setIndex, mViewPortHandler)
                            : String.format("%.1f", e.getY());
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(dp(9));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, pts[i * 2], pts[i * 2 + 1] - dp(set.getCircleRadius()) * 1.75f, mPaint);
                }
            }
            setIndex++;
        }
        drawLegend(canvas, getHeight() - getPaddingBottom() - legendHeight / 2f);
    }

    private void drawYLabel(Canvas canvas, YAxis axis, String label, float x, float y, Paint.Align align,
                            RectF content) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawGridLinesEnabled() && axis == mAxisLeft) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dp(10));
        mPaint.setTextAlign(align);
        canvas.drawText(label, x, y + dp(3), mPaint);
    }

    private void drawLine(Canvas canvas, ILineDataSet set, float[] pts, int n) {
        if (n < 2) {
            return;
        }
        mPath.reset();
        mPath.moveTo(pts[0], pts[1]);
        for (int j = 1; j < n; j++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int pp = Math.max(j - 2, 0);
                int nx = Math.min(j + 1, n - 1);
                float prevDx = (pts[j * 2] - pts[pp * 2]) * CUBIC_INTENSITY;
                float prevDy = (pts[j * 2 + 1] - pts[pp * 2 + 1]) * CUBIC_INTENSITY;
                float curDx = (pts[nx * 2] - pts[(j - 1) * 2]) * CUBIC_INTENSITY;
                float curDy = (pts[nx * 2 + 1] - pts[(j - 1) * 2 + 1]) * CUBIC_INTENSITY;
                mPath.cubicTo(pts[(j - 1) * 2] + prevDx, pts[(j - 1) * 2 + 1] + prevDy,
                        pts[j * 2] - curDx, pts[j * 2 + 1] - curDy, pts[j * 2], pts[j * 2 + 1]);
            } else {
                mPath.lineTo(pts[j * 2], pts[j * 2 + 1]);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(mPath, mPaint);
        mPaint.setStrokeWidth(dp(1));
    }

    private void drawLegend(Canvas canvas, float centerY) {
        float x = getPaddingLeft() + dp(5);
        mPaint.setTextSize(dp(10));
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, centerY - dp(4), x + dp(8), centerY + dp(4), mPaint);
            x += dp(13);
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, centerY + dp(3.5f), mPaint);
            x += mPaint.measureText(label) + dp(6);
        }
    }

    private static String yLabel(double v, int digits) {
        return String.format("%." + digits + "f", v);
    }

    /** A "round" label interval (1, 2, 3, 4, 5 or 10 times a power of ten), at least the granularity. */
    private static double interval(double range, int count, float granularity) {
        double interval = roundToNextSignificant(range / count);
        if (interval <= 0 || Double.isNaN(interval) || Double.isInfinite(interval)) {
            interval = 1;
        }
        if (granularity > 0 && interval < granularity) {
            interval = granularity;
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = 10 * magnitude;
        }
        return interval;
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        double magnitude = Math.pow(10, pw);
        return Math.round(number * magnitude) / magnitude;
    }
}
