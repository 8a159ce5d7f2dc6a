/*
 * Stand-in for BGAQRCode 1.x's QRCodeView (not served). The camera is a device: this view keeps the
 * scanner's state (camera on, spotting, scan frame, flashlight) and draws it, and no frame is ever
 * decoded here. A scan result reaches the Delegate from what stands for the camera: a test or a
 * run calls the Delegate's onScanQRCodeSuccess with the code.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    protected Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mScanRectShown;
    private boolean mFlashlightOn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
        invalidate();
    }

    public void stopCamera() {
        stopSpot();
        closeFlashlight();
        mCameraOpen = false;
        invalidate();
    }

    /**
     * Spotting needs the camera, so it opens it first.
     */
    public void startSpot() {
        startCamera();
        mSpotting = true;
        invalidate();
    }

    public void stopSpot() {
        mSpotting = false;
        invalidate();
    }

    public void showScanRect() {
        mScanRectShown = true;
        invalidate();
    }

    public void openFlashlight() {
        mFlashlightOn = mCameraOpen;
        invalidate();
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * The preview: black with the camera off, dark grey with it on, lighter with the flashlight;
     * the scan frame in the middle, and its scan line while spotting.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(!mCameraOpen ? Color.BLACK : mFlashlightOn ? 0xFF707070 : 0xFF303030);
        if (mCameraOpen && mScanRectShown) {
            float size = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + size, top + size, mPaint);
            if (mSpotting) {
                mPaint.setColor(Color.GREEN);
                canvas.drawLine(left, top + size / 2, left + size, top + size / 2, mPaint);
            }
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
