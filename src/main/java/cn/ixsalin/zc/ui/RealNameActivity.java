/*
 * Collects identity verification in one of two forms, chosen by mSelect. Form 1 takes a name and a
 * certificate number, and sends them with userauth. Depending on "zmstate", it then moves on to
 * recharge or to starting a car. Form 2, the student form, also needs a school, a student number
 * and a photo. The photo is picked through CameraHelper, re-encoded to a file and uploaded, and
 * the upload result is then sent with collegeAuth. When launched with "isShow" set to "1", the
 * stored user's authtype and xstate choose a success or failure panel. onActivityResult feeds
 * CameraHelper, whose listener sets imageUri.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.et_real_name)
    EditText mEtRealName;
    @BindView(R.id.et_real_cert)
    EditText mEtRealCert;
    @BindView(R.id.tv_real_other)
    TextView mTvRealOther;
    @BindView(R.id.layout_zhima)
    LinearLayout mLayoutZhima;
    @BindView(R.id.tv_select_zhima)
    TextView mTvSelectZhima;
    @BindView(R.id.tv_select_stu)
    TextView mTvSelectStu;
    @BindView(R.id.layout_stu)
    ScrollView mLayoutStu;

    /**
     * 1 means the first form and 2 the student form; only zhima() and stu() change it, and commit
     * branches on it.
     */
    private int mSelect = 1;
    @BindView(R.id.et_real_name_stu)
    EditText mEtRealNameStu;
    @BindView(R.id.et_real_cert_stu)
    EditText mEtRealCertStu;
    @BindView(R.id.et_school_stu)
    EditText mEtSchoolStu;
    @BindView(R.id.et_number_stu)
    EditText mEtNumberStu;
    @BindView(R.id.iv_stu_photo)
    ImageView mIvStuPhoto;
    @BindView(R.id.tv_add_stu_photo)
    TextView mTvAddStuPhoto;
    @BindView(R.id.layout_stu_failure)
    LinearLayout mLayoutStuFailure;
    @BindView(R.id.layout_stu_success)
    LinearLayout mLayoutStuSuccess;
    private CameraHelper mCameraHelper;
    /**
     * Null until CameraHelper's listener delivers a picked image. Commit refuses the student form
     * while it is null.
     */
    private Uri imageUri;
    @BindView(R.id.tv_tel)
    TextView mTvTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The underline flag is OR-ed in, so the paint flags already set on the view are kept.
        mTvTel.setPaintFlags(mTvTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The student tab is wired here with a lambda, while the other tab uses @OnClick.
        mTvSelectStu.setOnClickListener(v -> stu());
        Intent intent = getIntent();
        if (intent != null) {
            // The panels are considered only when the "isShow" extra equals "1"; with any other
            // value or a missing value both stay as laid out.
            if ("1".equals(intent.getStringExtra("isShow"))) {
                // authtype "1" with xstate "0" shows the success panel and hides the other-route
                // link. authtype "1" with xstate "2" shows the failure panel. Any other
                // combination shows neither.
                if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "0".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                    mLayoutStuSuccess.setVisibility(View.VISIBLE);
                    mTvRealOther.setVisibility(View.GONE);
                } else if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "2".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                    mLayoutStuFailure.setVisibility(View.VISIBLE);
                }
            }
        }

        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // The preview replaces the add-photo prompt, and commit later re-encodes this uri.
                imageUri = uri;
                Glide.with(RealNameActivity.this).load(uri).into(mIvStuPhoto);
                mTvAddStuPhoto.setVisibility(View.GONE);
                mIvStuPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.tv_real_other)
    public void clickRealOther() {
        startActivity(new Intent(this, RealOtherActivity.class));
    }

    @OnClick(R.id.iv_cancel)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.tv_select_zhima)
    public void zhima() {
        mSelect = 1;
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutZhima.setVisibility(View.VISIBLE);
        mLayoutStu.setVisibility(View.GONE);
    }

    public void stu() {
        mSelect = 2;
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutStu.setVisibility(View.VISIBLE);
        mLayoutZhima.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_add_stu_photo)
    public void addPhoto() {
        ActionSheetDialog.newInstance().addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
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
                }).show(getFragmentManager(), "");
    }

    /**
     * Tapping the preview opens the same picker, and a new pick replaces both imageUri and the
     * preview.
     */
    @OnClick(R.id.iv_stu_photo)
    public void lookPhoto() {
        addPhoto();
    }

    @OnClick(R.id.tv_tel)
    public void tel() {
        TelDialog.newInstance().show(getFragmentManager(), "teldialog");
    }

    @OnClick(R.id.tv_re_real)
    public void reRealName() {
        mLayoutStuFailure.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_pay_deposit)
    public void payDeposit() {
        // Starts the recharge screen and then calls onBackPressed on this one.
        startActivity(new Intent(this, RechargeActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Each branch checks its required fields in order and stops at the first empty one with a
        // toast.
        if (mSelect == 1) {
            final String name = mEtRealName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }
            final String cert = mEtRealCert.getText().toString().trim();
            if (TextUtils.isEmpty(cert)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }
            ApiService.userauth(cert, name, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(@NonNull Object object) {
                    Map map = (Map) object;
                    // A "zmstate" of "0" leads to recharge, and any other value leads to
                    // StartCarActivity. In both cases this screen finishes.
                    if ("0".equals(MapUtil.getString(map.get("zmstate")))) {
                        startActivity(new Intent(RealNameActivity.this, RechargeActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(RealNameActivity.this, StartCarActivity.class));
                        finish();
                    }
                }
            });
        } else {
            final String name = mEtRealNameStu.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }
            final String cert = mEtRealCertStu.getText().toString().trim();
            if (TextUtils.isEmpty(cert)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }
            final String school = mEtSchoolStu.getText().toString().trim();
            if (TextUtils.isEmpty(school)) {
                T.showToastShort(this, "请输入您的学校名称");
                return;
            }
            final String number = mEtNumberStu.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                T.showToastShort(this, "请输入您的学号");
                return;
            }
            if(imageUri == null){
                T.showToastShort(this, "请上传证件照片");
                return;
            }
            // The picked image is re-encoded as JPEG at quality 100 into a new file before upload.
            // If that fails, a toast says so and nothing is uploaded.
            File imagePath = new FileStorage().createIconFile();
            // try-with-resources closes the stream whether the compress succeeds or throws.
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(this,imageUri);
                assert bitmap != null;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(this, "图片处理失败");
                return;
            }
            // The upload result, read as a string, is passed to collegeAuth, so verification is
            // sent only after the upload succeeds.
            ApiService.uploadImg("icon", imagePath, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(@NonNull Object object) {
                    ApiService.collegeAuth(cert, name, school, number, MapUtil.getString(object), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(@NonNull Object object) {
                            // Shows the same success panel as the "isShow" path and stays on this
                            // screen instead of navigating away.
                            mLayoutStuSuccess.setVisibility(View.VISIBLE);
                            mTvRealOther.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to CameraHelper first, so a photo taken or picked reaches its
        // listener.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
