/*
 * Lets a user sign in or register with a phone number and an SMS code. Asking for a code first
 * fetches a token and then sends the code with it. A successful send starts a countdown that locks
 * the get-code button. Two text watchers share the stored field lengths, so the commit button is
 * clickable only while both the phone and code fields hold text. On commit, the login response is
 * stored, push is aliased to the returned id, an optional coupon dialog is shown, and initData
 * decides whether to close with RESULT_OK.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.GetCouponDialog;
import cn.ixsalin.zc.dialog.UserServiceDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;
import java.util.Set;

public class PhoneRegisterActivity extends BaseActivity {

    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.et_invite_code)
    EditText mEtInviteCode;
    /**
     * Length of the phone field as last seen by its watcher; the code field's watcher also reads
     * it to decide the commit button state.
     */
    private int mTelLenght;
    private int mCodeLenght;
    /**
     * Counts down from 60 s in one-second ticks. It is started only after a code is sent
     * successfully and is cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Read from the "isInShop" extra and false when it is absent. When true, initData closes with
     * RESULT_OK right after login, without asking for the user state.
     */
    private boolean mIsInShop=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //实例化对象
        mTimeCount = new TimeCount(60000, 1000);
        initEvent();
        if(getIntent()!=null){
            mIsInShop = getIntent().getBooleanExtra("isInShop",false);
        }
        // The listener passed to setColse finishes this screen when the dialog invokes it.
        UserServiceDialog.newInstance().setColse(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show(getFragmentManager(), "UserService");
    }

    private void initEvent() {
        // Both buttons start unclickable; the text watchers below enable them once the fields hold
        // text.
        mTvGetCode.setClickable(false);
        mBtnCommit.setClickable(false);

        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTelLenght = s.length();
                // Only non-emptiness is checked here, so one typed digit already makes get-code
                // clickable.
                if (mTelLenght > 0) {
                    mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mTvGetCode.setClickable(true);
                } else {
                    mTvGetCode.setBackgroundColor(0xffd5d5d5);
                    mTvGetCode.setClickable(false);
                }
                // Commit is recomputed here as well, because editing the phone can invalidate it.
                // For example, clearing the phone while the code field holds "1234" disables
                // commit again.
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses mTelLenght, which the phone watcher stores, so commit is enabled only when
                // both lengths are above zero.
                mCodeLenght = s.length();
                if (mTelLenght > 0 && mCodeLenght > 0) {
                    mBtnCommit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    mBtnCommit.setClickable(true);
                } else {
                    mBtnCommit.setBackgroundColor(0xffd5d5d5);
                    mBtnCommit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.tv_get_code)
    public void getCode() {
        // The watcher counts raw length, so text that is only spaces makes the button clickable.
        // After trim it is empty and is rejected here with a toast.
        final String tel = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
        } else {
            // Two requests in sequence: the token comes back first and is then handed to the
            // code-sending request inside this callback.
            ApiService.getToken(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(@NonNull Object object) {
                    String token = MapUtil.getString(object);
                    getCode(tel, token);
                }
            });
        }
    }

    private void getCode(String tel, String token) {
        ApiService.sendCodeByToken(tel, token, new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                // The countdown starts only on success, so a failed send leaves the button
                // clickable for another try.
                mTimeCount.start();
            }
        });
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", "http://api.example/htm/service.htm");
        startActivity(intent);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Same trimmed emptiness checks as in getCode, for both fields, before any request is
        // made.
        String tel = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showToastShort(this, "请输入手机号码");
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showToastShort(this, "请输入手机验证码");
            return;
        }

        // The invite code is optional and is sent trimmed, even when it is empty.
        ApiService.loginBytel(tel, code,mEtInviteCode.getText().toString().trim(), new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(@NonNull Object object) {
                // Push is resumed and its alias is set to the returned "id" before UserUtil.login
                // stores the response map.
                JPushInterface.resumePush(getApplicationContext());
                Map<String, Object> map = (Map) object;

                JPushInterface.setAlias(PhoneRegisterActivity.this, MapUtil.getString(map.get("id")), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                UserUtil.login(map);
                // When the response's "register" field reads "true", the coupon dialog is shown,
                // and initData runs only from its commit button. Any other value goes straight to
                // initData.
                if ("true".equals(MapUtil.getString(map.get("register")))) {
                    GetCouponDialog.newInstance().setCommitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    }).show(getFragmentManager(), "red");
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * In shop mode it returns RESULT_OK with no request. Otherwise it fetches the user state and
     * finishes only when UserUtil.checkJump returns true; if not, this screen stays open.
     */
    private void initData() {
        if(mIsInShop){
            setResult(RESULT_OK);
            finish();
            return;
        }
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(@NonNull Object object) {
                if (UserUtil.checkJump((Map) object, true)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }


    @OnClick(R.id.tv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update views of a destroyed activity.
        mTimeCount.cancel();
    }

    /**
     * As an inner class it updates mTvGetCode of the enclosing activity directly.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvGetCode.setText("重新获取");
            // When the countdown ends, the button gets colorMain rather than the colorAccent that
            // the phone watcher uses.
            mTvGetCode.setBackgroundColor(getResources().getColor(R.color.colorMain));
            mTvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Every tick re-disables the button, so typing in the phone field during the countdown
            // cannot re-enable it for long.
            mTvGetCode.setBackgroundColor(0xffd5d5d5);
            mTvGetCode.setClickable(false);
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
