/*
 * Lets the user identify a vehicle by scanning its QR code through a ZXingView or by typing its
 * ID, and returns the value to the calling activity as the "code" extra with RESULT_OK. Two panels
 * share the screen. The input and code toggles swap them, set the status bar style and stop or
 * restart recognition, and isInput records which panel is showing. onStart and onStop open and
 * release the camera as the page shows and hides, restoring recognition and flashlight from
 * isInput and isLisht.
 */
package cn.ixsalin.zc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.T;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 扫描车辆二维码页
 */

public class ShopScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    @BindView(R.id.rl_input)
    RelativeLayout mRlInput;
    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    @BindView(R.id.tv_input_light)
    TextView mTvInputLight;
    @BindView(R.id.et_input_code)
    EditText mEtInputCode;
    @BindView(R.id.tv_scan_message)
    TextView mTvScanMessage;


    /**
     * Set to this activity in onCreate and used for resource lookups and toasts.
     */
    private Context mContext;
    /**
     * Flashlight state, toggled by clickLight and reapplied in onStart after the camera reopens.
     */
    private boolean isLisht;
    /**
     * True while the manual input panel is shown, so onStart leaves recognition stopped.
     */
    private boolean isInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_scan);
        mContext = this;
        // Scan results reach onScanQRCodeSuccess only once this delegate is set.
        mQRCodeView.setDelegate(this);

        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint follows the typed length. An empty field gets the where-to-find hint, 1
                // to 9 characters (e.g. "12345", length 5) get the usual-length hint, and 10 or
                // more get the wrong-ID warning.
                int length = s.length();
                if (length <= 0) {
                    mTvScanMessage.setText("请在电动车上找到车辆ID号");
                } else if (length <= 9) {
                    mTvScanMessage.setText("车辆ID一般为4~9位的数字");
                } else {
                    mTvScanMessage.setText("温馨提示：如果输错车辆ID，将无法打开车锁");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_close, R.id.iv_green_close})
    public void clickBack() {
        onBackPressed();
    }

    @OnClick({R.id.tv_light, R.id.tv_input_light})
    public void clickLight() {
        if (isLisht) {
            isLisht = false;
            mQRCodeView.closeFlashlight();
            // Both light buttons receive the same drawable, so the scan and input panels always
            // show one shared flashlight state.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_no);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvLight.setCompoundDrawables(null, drawable, null, null);
            mTvInputLight.setCompoundDrawables(null, drawable, null, null);
        } else {
            isLisht = true;
            mQRCodeView.openFlashlight();
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvLight.setCompoundDrawables(null, drawable, null, null);
            mTvInputLight.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @OnClick(R.id.tv_click_input)
    public void clickInput() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        isInput = true;
        // Recognition stops while typing so a code in view cannot end the page; the camera itself
        // stays open until onStop.
        mQRCodeView.stopSpot();
        mRlScan.setVisibility(View.GONE);
        mRlInput.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_click_code)
    public void clickCode() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        isInput = false;
        mQRCodeView.startSpot();
        mRlScan.setVisibility(View.VISIBLE);
        mRlInput.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Only surrounding whitespace is removed and no length or format check is made, so any
        // non-empty text is returned.
        String id = mEtInputCode.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            T.showToastShort(mContext, "请输入车辆ID");
        } else {
            showResult(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens each time the page becomes visible, and onStop releases it while
        // hidden. Recognition and the flashlight come back as the user left them.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        if (!isInput) mQRCodeView.startSpot();
        if (isLisht) mQRCodeView.openFlashlight();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQRCodeView.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // A scanned result takes the same return path as a typed ID, so the caller receives both
        // in the same form.
        showResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    private void showResult(String code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
