package cn.ixsalin.zc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ixsalin.zc.R;

/**
 * A ring of short dashes; the dashes from the top, clockwise, up to progress / max are drawn in
 * the app's main colour, the others in grey.
 */
public class DashedCircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTrackColor = 0xFFE0E0E0;
    private final int mProgressColor;
    private int mMax = 100;
    private int mProgress;

    public DashedCircularProgressBar(Context context) {
        this(context, null);
    }

    public DashedCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressColor = context.getResources().getColor(R.color.colorMain);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8 * density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 4 * density}, 0));
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Sets the progress, kept between 0 and max, and redraws.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float sweep = 360f * mProgress / mMax;
        mPaint.setColor(mTrackColor);
        canvas.drawArc(mRect, -90 + sweep, 360 - sweep, false, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mRect, -90, sweep, false, mPaint);
    }
}
