/*
 * Shows the signed-in user's profile screen and lets them change their avatar. Each time the
 * screen resumes, updateUi fetches the user info, stores the VIP state, the VIP texts and the
 * points in UserUtil, and fills the riding, carbon and fare counters and the avatar. Tapping the
 * avatar opens a sheet that hands off to CameraHelper. The chosen image comes back to the listener
 * set in onCreate, because onActivityResult forwards every result to the helper. The listener
 * uploads the image, sets it as the icon and then calls updateUi. The other taps open related
 * screens.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.ActionSheetDialog;
import cn.ixsalin.zc.dialog.TelDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.BitmapUtil;
import cn.ixsalin.zc.util.CameraHelper;
import cn.ixsalin.zc.util.FileStorage;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
    /**
     * Created in onCreate and used by clickHead and onActivityResult, so it exists before either
     * of them can run.
     */
    private CameraHelper mCameraHelper;

    @BindView(R.id.iv_head)
    CircleImageView mIvHead;

    @BindView(R.id.tv_tel)
    TextView mTvTel;

    @BindView(R.id.tv_total_riding)
    TextView mTvTotalRiding;

    @BindView(R.id.tv_saving_carbon)
    TextView mTvSavingCarbon;

    @BindView(R.id.tv_saving_fare)
    TextView mTvSavingFare;

    @BindView(R.id.tv_integral)
    TextView mTvIntegral;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mCameraHelper = new CameraHelper(this);
        // Cropping is switched on before any camera or gallery call can happen, because clickHead
        // is only reachable after onCreate has finished.
        mCameraHelper.setCrop(true);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // The picked image is re-encoded as a JPEG at quality 100 into a new icon file
                // before upload. If decoding or writing throws, a toast says so and nothing is
                // uploaded.
                FileStorage fileStorage = new FileStorage();
                File imagePath = fileStorage.createIconFile();
                try (FileOutputStream out = new FileOutputStream(imagePath)) {
                    Bitmap bitmap = BitmapUtil.getBitmapFormUri(UserInfoActivity.this, uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showToastShort(UserInfoActivity.this, "图片处理失败");
                    return;
                }
                // The two requests are chained. The upload's result object is turned into a string
                // and passed to setIcon, and updateUi runs only from setIcon's onSuccess, so the
                // avatar reloads from the server's icon path rather than from the local file.
                ApiService.uploadImg("icon", imagePath, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ApiService.setIcon(MapUtil.getString(object), new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                updateUi();
                            }
                        });
                    }
                });

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the profile every time the screen comes to the foreground, not just once at
        // creation, so counters and VIP state reflect the latest server data.
        updateUi();
    }

    /**
     * Asynchronous. The phone number is written at once from the cached user map, while the
     * counters and avatar are filled only when the response arrives, and the points label is
     * filled in onFinish.
     */
    private void updateUi() {
        ApiService.userinfo(new ApiService.PostHttpCallback(false){
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = ((Map<String, Object>) object);
                // Only the exact string "true" counts as VIP. Any other value, including a missing
                // key, makes the user non-VIP.
                UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));

                if (UserUtil.isVip()) {
                    // Keeps the first ten characters of the expiry value, so a value shaped like
                    // "YYYY-MM-DD hh:mm:ss" is shown as "YYYY-MM-DD".
                    UserUtil.setVipInfo(MapUtil.getString(map.get("des")) + "VIP会员，有效期至" + MapUtil.getString(map.get("outtime")).substring(0, 10));
                    UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 "
                            + MapUtil.getString(map.get("vip")) +" 折优惠");
                } else {
                    // Both strings are cleared for non-VIP users so that text from an earlier VIP
                    // state is not left in UserUtil.
                    UserUtil.setVipInfo("");
                    UserUtil.setVipDisc("");
                }

                // Points are stored rather than shown here, and the label is written from UserUtil
                // in onFinish.
                UserUtil.setPoint(MapUtil.getString(map.get("point")));
                // The three counters go through getStringInt, unlike the other fields, which use
                // getString.
                mTvTotalRiding.setText(MapUtil.getStringInt(map.get("totalkeep")));
                mTvSavingCarbon.setText(MapUtil.getStringInt(map.get("savec")));
                mTvSavingFare.setText(MapUtil.getStringInt(map.get("savem")));
                // The icon path is appended to the picture host. dontAnimate keeps Glide from putting
                // a transition drawable on the circular view.
                Glide.with(UserInfoActivity.this)
                        .load(System.getProperty("zc.img.uri", "http://api.rental.example") + MapUtil.getString(map.get("icon")))
                        .placeholder(R.mipmap.icon_default_head)
                        .dontAnimate()
                        .error(R.mipmap.icon_default_head)
                        .into(mIvHead);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reads the label from UserUtil rather than from the response map, so it shows
                // whatever point value UserUtil last stored.
                mTvIntegral.setText("我的积分：" + UserUtil.getPoint());
            }
        });
        // Taken from the locally stored user map, so this line does not wait for the network
        // request above.
        mTvTel.setText(UserUtil.getUserMap().get("tel").toString());
    }

    @OnClick(R.id.iv_head)
    public void clickHead() {
        // Both sheet items hand control to CameraHelper. The result comes back through
        // onActivityResult to the listener registered in onCreate.
        ActionSheetDialog.newInstance()
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openCamera();
                    }
                })
                .addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openGallery();
                    }
                })
                .show(getFragmentManager(), "");
    }

    @OnClick(R.id.tv_integral)
    public void clickPoint() {
        startActivity(new Intent(this, MyPointActivity.class));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_shop_app)
    public void clickShopApp() {
        // Hands a fixed download page to whatever app handles ACTION_VIEW for that URI.
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://shop.mall.example/down.html");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.tv_stroke)
    public void clicStroke() {
        startActivity(new Intent(this, StrokeActivity.class));

    }

    @OnClick(R.id.tv_wallet)
    public void clicWallet() {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    @OnClick(R.id.tv_news)
    public void clickMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @OnClick(R.id.tv_invite)
    public void clickInvite() {
        startActivity(new Intent(this, InviteActivity.class));
    }

    @OnClick(R.id.tv_setting)
    public void clickSetting() {
        // The flag is passed on to SettingActivity as "1" only when the intent that started this
        // screen carried a non-empty isNoShowQuit value. For example, an extra of "yes" opens
        // settings with "1", and a missing or empty extra opens it with no extra.
        Intent i = getIntent();
        if (i != null && !TextUtils.isEmpty(i.getStringExtra("isNoShowQuit"))) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("isNoShowQuit", "1");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }

    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        TelDialog.newInstance().show(getFragmentManager(), "teldialog");
    }

    @OnClick(R.id.tv_coupon)
    public void clickCoupon() {
        startActivity(new Intent(this, CouponActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to CameraHelper first. Without this line, camera and gallery
        // results would never reach onBackBitmapUri.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
