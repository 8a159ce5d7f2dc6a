/*
 * Collects a second kind of identity check (name, ID number, organization name, staff number and a
 * document photo) and submits it in two steps: first the photo upload, then the details. When the
 * intent extra isShow is "1", onCreate shows the success or failure panel that matches the stored
 * user map. CameraHelper delivers a picked photo's Uri through a listener, which stores it and
 * shows a preview. Commit validates the fields, writes the picture to a JPEG file, uploads it and
 * passes the upload result to companyAuth. A successful submission sets mIsSuccess, which changes
 * what the back button does.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RealOtherActivity extends BaseActivity {

    @BindView(R.id.et_real_name_stu)
    EditText mEtRealNameStu;
    @BindView(R.id.et_real_cert_stu)
    EditText mEtRealCertStu;
    @BindView(R.id.et_school_stu)
    EditText mEtSchoolStu;
    @BindView(R.id.et_number_stu)
    EditText mEtNumberStu;
    @BindView(R.id.tv_add_stu_photo)
    TextView mTvAddStuPhoto;
    @BindView(R.id.iv_stu_photo)
    ImageView mIvStuPhoto;
    @BindView(R.id.layout_stu_success)
    LinearLayout mLayoutStuSuccess;
    @BindView(R.id.layout_stu_failure)
    LinearLayout mLayoutStuFailure;
    @BindView(R.id.tv_tel)
    TextView mTvTel;


    /**
     * Created in onCreate. onActivityResult must keep forwarding results to it, or the photo
     * listener never fires.
     */
    private CameraHelper mCameraHelper;

    /**
     * Null until a photo is picked, and replaced by each later pick. commit refuses to submit
     * while it is null.
     */
    private Uri imageUri;

    /**
     * Set only in the companyAuth success callback. Once true, clickBack opens MainActivity
     * instead of going back.
     */
    private boolean mIsSuccess = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_other);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // OR-ing in the underline flag keeps the paint flags the view already has.
        mTvTel.setPaintFlags(mTvTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = getIntent();
        // Calling equals on the literal "1" also handles a missing extra without a
        // NullPointerException. Example: authtype "2" with cstate "0" shows the success panel, and
        // authtype "2" with cstate "2" shows the failure panel. Any other pair leaves both panels
        // as they are.
        if (intent != null &&  "1".equals(intent.getStringExtra("isShow"))){
            if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) &&
                    "0".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))){
                mLayoutStuSuccess.setVisibility(View.VISIBLE);
            }else if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) &&
                    "2".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))){
                mLayoutStuFailure.setVisibility(View.VISIBLE);
            }
        }
        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri resultUri) {
                imageUri = resultUri;
                Glide.with(RealOtherActivity.this).load(resultUri).into(mIvStuPhoto);
                mTvAddStuPhoto.setVisibility(View.GONE);
                mIvStuPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack(){
        // After a successful submission this starts MainActivity rather than returning to the
        // previous screen.
        if (mIsSuccess){
            startActivity(new Intent(this,MainActivity.class));
        }else{
            onBackPressed();
        }

    }

    @OnClick(R.id.tv_add_stu_photo)
    public void addPhoto(){
        // Offers camera or gallery. The chosen picture comes back through onActivityResult, then
        // CameraHelper, then the listener set in onCreate.
        ActionSheetDialog.newInstance().addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick() {
                mCameraHelper.openCamera();
            }
        }).addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick() {
                mCameraHelper.openGallery();
            }
        }).show(getFragmentManager(),"");
    }

    @OnClick(R.id.iv_stu_photo)
    public void lookPhoto(){
        // Tapping the preview opens the same picker, so it replaces the current photo.
        addPhoto();
    }

    @OnClick(R.id.tv_tel)
    public void tel(){
        TelDialog.newInstance().show(getFragmentManager(),"teldialog");
    }

    @OnClick(R.id.tv_re_real_name)
    public void reRealName(){
        // Starts RealNameActivity, then leaves this screen with onBackPressed.
        startActivity(new Intent(this,RealNameActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.tv_pay_deposit)
    public void payDeposit(){
        startActivity(new Intent(this,RechargeActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit(){
        // Fields are checked in order: name, ID number, organization, staff number, then the
        // photo. The first one that fails shows a toast and stops. Trimming first makes
        // whitespace-only input count as empty.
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
            T.showToastShort(this, "请输入您的单位名称");
            return;
        }
        final String number = mEtNumberStu.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            T.showToastShort(this, "请输入您的工号");
            return;
        }
        if (imageUri == null) {
            T.showToastShort(this, "请上传证件照片");
            return;
        }
        // Reads the picture back from its Uri and writes it as a JPEG at quality 100 to a new file
        // from FileStorage. Try-with-resources closes the stream even when reading or compressing
        // throws.
        File imagePath = new FileStorage().createIconFile();
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
            assert bitmap != null;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is uploaded from a picture that could not be read or written.
            T.showToastShort(this, "图片处理失败");
            return;
        }
        // The upload result, converted with MapUtil.getString, becomes the last argument of
        // companyAuth, so the details are sent only after the photo upload reports success. The
        // captured final strings are the values that were validated above.
        ApiService.uploadImg("icon", imagePath, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ApiService.companyAuth(cert, name, school, number, MapUtil.getString(object), new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        // Shows the success panel and sets mIsSuccess in that order, both on
                        // completion of the second request.
                        mLayoutStuSuccess.setVisibility(View.VISIBLE);
                        mIsSuccess = true;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to CameraHelper before super, so a returned photo reaches the
        // listener.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
