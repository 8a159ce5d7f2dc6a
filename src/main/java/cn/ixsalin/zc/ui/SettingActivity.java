/*
 * Settings screen. It shows the app version and hides the logout button when launched with a
 * non-empty "isNoShowQuit" extra. It opens the about, feedback and agreement pages and a store
 * rating page. Logging out goes through a confirmation dialog whose positive button stops push
 * delivery, calls UserUtil.logout and then starts MainActivity.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.dialog.AlertDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.AppUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;
import cn.jpush.android.api.JPushInterface;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_quit)
    TextView mBtnQuit;

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // updateUi touches mBtnQuit and mTvVersion, so it runs only after the layout is set.
        updateUi();
    }

    private void updateUi() {
        Intent intent = getIntent();
        // Any non-empty value hides the button; the value itself is never compared, so even
        // "false" hides it.
        if (intent != null
                && !TextUtils.isEmpty(intent.getStringExtra("isNoShowQuit"))) {
            mBtnQuit.setVisibility(View.GONE);
        }
        // A version name of 1.2.0 is shown as "V 1.2.0".
        mTvVersion.setText("V " + AppUtil.getVersionName(this));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_about)
    public void clickAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_feedback)
    public void clickFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.tv_rate)
    public void clickScore () {
        String appPackage = "com.tencent.android.qqdownloader";
        // When that store app is installed, a market: URI for this package is opened. The catch
        // covers the case where starting it fails.
        if (AppUtil.isAvilible (this, appPackage)) {
            try {
                String url="market://details?id=" + getPackageName();
                Uri uri = Uri.parse(url);
                Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity( intent);
            }
            catch (Exception e){
                T.showToastShort (this, "您的手机没有安装Android应用市场");
                e.printStackTrace ();
            }
        }
        else {
            // Without the store app, the same package name is passed to a web details page, opened
            // by whatever handles http links.
            Uri uri=Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + getPackageName());// 跳转地址
            Intent intent= new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity( intent);
        }
    }
    @OnClick(R.id.tv_agreement)
    public void agreement () {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", "http://api.shop-app.example/htm/service.htm");
        startActivity(intent);
    }

    @OnClick(R.id.btn_quit)
    public void clickQuit() {
        // The dialog is shown through the framework fragment manager under the tag "quit"; the
        // negative button is given no listener.
        AlertDialog.newInstance()
                .setTitle("温馨提示")
                .setMessage("是否退出当前登录账号？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 终止推送
                        JPushInterface.stopPush(getApplicationContext());
                        // Push is stopped before the session is cleared, and MainActivity is
                        // started afterwards; this activity is not finished here.
                        UserUtil.logout();
                        startActivity(new Intent(SettingActivity.this, MainActivity.class));
                    }
                }).show(getFragmentManager(), "quit");
    }
}
