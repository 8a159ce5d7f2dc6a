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
 * A ring of short dashes; the dashes from the top, clockwise, up to progress / MAX are drawn in
 * the app's main colour, the others in grey.
 */
public class DashedCircularProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTrackColor = 0xFFE0E0E0;
    private final int mProgressColor;
    private int mProgress;

    public DashedCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressColor = context.getResources().getColor(R.color.colorMain);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8 * density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 4 * density}, 0));
    }

    /**
     * Sets the progress, kept between 0 and MAX, and redraws.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float sweep = 360f * mProgress / MAX;
        mPaint.setColor(mTrackColor);
        canvas.drawArc(mRect, -90 + sweep, 360 - sweep, false, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mRect, -90, sweep, false, mPaint);
    }
}
