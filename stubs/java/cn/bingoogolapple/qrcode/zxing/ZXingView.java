/*
 * Stand-in for BGAQRCode 1.x's ZXingView (not served). Real ZXing decoding needs camera frames,
 * and the camera is a device, so this is the plain scanner view of QRCodeView.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
