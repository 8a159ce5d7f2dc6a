/*
 * Shows the splash screen. The logo fades in over two seconds while app config is fetched in the
 * background. Then a launch image taken from that config replaces it, and a skip label counts down
 * three seconds. The main screen opens when the countdown ends, when skip is tapped, or when the
 * launch web page opened by tapping the image returns RESULT_OK. The activity registers with
 * AppManager on create and removes itself on destroy.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.AppManager;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.UserUtil;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;

public class StartActivity extends Activity {
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_close)
    TextView mTvClose;

    /**
     * Created in onCreate so onDestroy can cancel it even if setImg never started it.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // Push delivery is stopped for users who are not logged in.
        if (!UserUtil.isLogin()) {
            JPushInterface.stopPush(getApplicationContext());
        }
        AppManager.getAppManager().addActivity(this);

        // The fetched config is saved through ConfigUtil, and setImg later reads it from
        // ConfigUtil.getConfigMap, so it sees only what has been saved by the time the fade-in
        // ends.
        ApiService.appconfig(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                ConfigUtil.save((Map<String, Object>) object);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

        // Three seconds in total with a tick each second; onTick turns each tick into the skip
        // label.
        mTimeCount = new TimeCount(3000, 1000);
        //渐变展示启动屏
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        // The fade runs from 30% to full opacity, and its end, not a timer, triggers setImg.
        fadeIn.setDuration(2000);
        mIvLogo.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImg();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        // A splash left during the countdown opens nothing afterwards.
        mTimeCount.cancel();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void setImg() {
        mTvClose.setVisibility(View.VISIBLE);
        mTimeCount.start();
        // A launchImg starting with http is loaded as it is; anything else is treated as a path
        // and appended to a base from the zc.img.uri system property, or a fixed default.
        String launchImg = MapUtil.getString(ConfigUtil.getConfigMap().get("launchImg"));
        if (launchImg.startsWith("http")) {
            // icon_start is shown while loading and if loading fails, so the default splash image
            // remains on error.
            Glide.with(this)
                    .load(launchImg)
                    .placeholder(R.mipmap.icon_start)
                    .error(R.mipmap.icon_start)
                    .into(mIvLogo);
        } else {
            String url = System.getProperty("zc.img.uri", "http://api.launch.example") + launchImg;
            Glide.with(this)
                    .load(url)
                    .placeholder(R.mipmap.icon_start)
                    .error(R.mipmap.icon_start)
                    .into(mIvLogo);
        }

        mIvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time. An empty launchUrl makes the tap do nothing, and the countdown
                // keeps running.
                String launchUrl = MapUtil.getString(ConfigUtil.getConfigMap().get("launchUrl"));
                if (!TextUtils.isEmpty(launchUrl)) {
                    if (!launchUrl.startsWith("http")) {
                        launchUrl = "http://api.launch.example" + launchUrl;
                    }
                    // Cancelling the countdown keeps it from opening the main screen over the web
                    // page; after this, only a RESULT_OK reply or the skip label moves on.
                    if (mTimeCount != null) mTimeCount.cancel();
                    Intent intent = new Intent(StartActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", launchUrl);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @OnClick(R.id.tv_close)
    public void clickColse() {
        // The timer is cancelled so onFinish does not call openMain a second time.
        if (mTimeCount != null) mTimeCount.cancel();
        openMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the launch web page; any other result leaves the splash in place.
            if (requestCode == 1) {
                openMain();
            }
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            openMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Whole seconds, rounded down: with 2400 ms left the label reads 跳过2s.
            mTvClose.setText("跳过" + millisUntilFinished / 1000 + "s");
        }
    }
}
