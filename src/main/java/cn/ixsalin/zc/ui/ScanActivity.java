/*
 * Reads a vehicle ID either by scanning a QR code with a ZXingView or by typing it, switching
 * between a scan panel and an input panel. Both paths end in showResult, which sends the code to
 * ApiService.scanCode and shows a CodeCarDialog filled from the returned map. A click in that
 * dialog, or a failed request, restarts spotting when scan mode is active. isInput and isLisht
 * record the mode and the flashlight state, so onStart can restore them after onStop has stopped
 * the camera.
 */
package cn.ixsalin.zc.ui;

import android.content.Context;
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
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.CodeCarDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.T;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;
    @BindView(R.id.tv_scan_message)
    TextView mTvScanMessage;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    @BindView(R.id.et_input_code)
    EditText mEtInputCode;
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    @BindView(R.id.rl_input)
    RelativeLayout mRlInput;
    @BindView(R.id.tv_input_light)
    TextView mTvInputLight;
    /**
     * True while the manual-entry panel is shown. It decides whether spotting restarts in onStart
     * and after a lookup.
     */
    private boolean isInput;
    /**
     * The flashlight state, toggled by clickLight and reapplied in onStart.
     */
    private boolean isLisht;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mContext = this;
        // The delegate receives decoded text through onScanQRCodeSuccess.
        mQRCodeView.setDelegate(this);
        // These limits only feed the hint text; no length check blocks submitting.
        final int minLength = 4;
        final int maxLength = 9;
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Picks the hint by length: empty shows where to find the ID, 1 to 9 characters
                // shows the 4~9 digits rule, and 10 or more shows the warning. For example, 3
                // characters give the rule text and 12 give the warning.
                int length = s.length();
                if (length <= 0) {
                    mTvScanMessage.setText("请在电动车上找到车辆ID号");
                } else if (length <= maxLength) {
                    mTvScanMessage.setText("车辆ID一般为" + minLength + "~" + maxLength + "位的数字");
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
            // setCompoundDrawables draws with the drawable's own bounds, which start empty. They
            // are set to its minimum size first, or the icon would not show.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_scan_light_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvLight.setCompoundDrawables(null, drawable, null, null);
            // Both light buttons get the same icon, so the two panels show the same flash state.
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
        // Decoding stops while typing, but the camera keeps running until onStop.
        mQRCodeView.stopSpot();
        mRlScan.setVisibility(View.GONE);
        mRlInput.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_click_code)
    public void clickCode() {
        // Scan mode uses a dark status bar and input mode a light one.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        isInput = false;
        mQRCodeView.startSpot();
        mRlScan.setVisibility(View.VISIBLE);
        mRlInput.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // The input is trimmed, so text of only spaces counts as empty and no request is sent.
        String codeCar = mEtInputCode.getText().toString().trim();
        if (TextUtils.isEmpty(codeCar)) {
            T.showToastShort(mContext, "请输入车辆ID");
            return;
        }
        showResult(codeCar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens in onStart and closes in onStop, so it is released whenever the screen
        // is hidden. Spotting and the flashlight come back as the user left them.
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
        // Vibrates for 200 ms as feedback for a decoded code.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The decoded text goes to the same lookup as a typed ID.
        showResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    private void showResult(String code) {
        ApiService.scanCode(code, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) object;
                // The dialog's click listener only resumes spotting for the next code; how the car
                // info is shown is left to CodeCarDialog.
                CodeCarDialog.newInstance().setInfo(map).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInput) {
                            mQRCodeView.startSpot();
                        }
                    }
                }).show(getFragmentManager(), "codecar");
            }

            @Override
            public void onError(String error) {
                // Runs the callback's base error handling, then resumes spotting so the user can
                // scan again.
                super.onError(error);
                if (!isInput) {
                    mQRCodeView.startSpot();
                }
            }
        });
    }
}
