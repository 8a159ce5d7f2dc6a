/*
 * Collects a report made of a vehicle ID, an optional description of up to 140 characters and an
 * optional picture, then submits it through ApiService. A CameraHelper receives the activity's
 * results through onActivityResult and hands back the captured or chosen image URI. That URI is
 * stored in imageUri and shown in place of the add button. On commit, with no picture the report
 * is sent at once with an empty image value; otherwise the image is re-encoded to a new file and
 * uploaded first, and the upload's result becomes the report's image value. A successful report
 * closes the screen.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;

public class IllegalReportActivity extends BaseActivity {

    @BindView(R.id.et_deviceid)
    EditText mEtDeviceid;
    @BindView(R.id.et_desc)
    EditText mEtFeedback;
    @BindView(R.id.iv_desc_add)
    ImageView mIvFeedbackAdd;
    @BindView(R.id.iv_desc)
    ImageView mIvFeedbackImg;
    @BindView(R.id.tv_desc_count)
    TextView mTvDescCount;

    /**
     * URI of the picture picked through mCameraHelper; it stays null until the helper's callback
     * runs, and commit uses null to choose the path without an upload.
     */
    private Uri imageUri;
    private CameraHelper mCameraHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.activity_illegal_report);

        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // Storing the URI here is what makes commit upload a picture; hiding the add
                // button leaves the preview as the tap target, and clickImg reopens the same
                // chooser.
                imageUri = uri;
                Glide.with(IllegalReportActivity.this).load(uri).into(mIvFeedbackImg);
                mIvFeedbackAdd.setVisibility(View.GONE);
                mIvFeedbackImg.setVisibility(View.VISIBLE);
            }
        });

        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the raw length against the 140 limit, e.g. 37 characters gives "（37/140）";
                // the counter only informs, and the limit is enforced in commit after trimming.
                mTvDescCount.setText("（"+s.length()+"/140）");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @OnClick(R.id.iv_desc_add)
    public void clickAddImg(){
        // Offers one sheet item for the camera and one for the gallery; either way the picture
        // arrives later through onActivityResult and the listener set in onCreate.
        ActionSheetDialog.newInstance().addSheetItem("拍照",
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openCamera();
                    }
                }).addSheetItem("从相册选择",
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openGallery();
                    }
                }).show(getFragmentManager(),"");
    }

    @OnClick(R.id.iv_desc)
    public void clickImg(){
        clickAddImg();
    }

    @OnClick(R.id.tv_back)
    public void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_tel)
    public void clickTel(){
        TelDialog.newInstance().show(getFragmentManager(),"teldialog");
    }

    @OnClick(R.id.btn_commit)
    public void commit(){
        // Trimmed so that an ID made only of spaces counts as empty and the report is refused.
        final String deviceid = mEtDeviceid.getText().toString().trim();
        if(TextUtils.isEmpty(deviceid)){
            T.showToastShort(this,"请输入车辆ID");
            return;
        }
        final String des = mEtFeedback.getText().toString().trim();
        // Measured after trimming, so 140 characters plus a trailing space still passes even
        // though the counter showed 141.
        if(des.length()>140){
            T.showToastShort(this,"补充说明最大只能输入140个字");
            return;
        }

        if(imageUri==null){
            // No picture was chosen, so the report goes out directly with an empty string as its
            // image value.
            ApiService.illegalReport(deviceid, des, "", new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    onBackPressed();
                }

            });
        }else {
            // Decodes the picture from its URI and writes it as a JPEG at quality 100 into a fresh
            // file from FileStorage; try-with-resources closes the stream before the upload reads
            // the file.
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
            // The report is sent only from inside the upload's success callback, carrying the
            // upload result converted by MapUtil.getString as its image value; if the upload never
            // succeeds, no report is sent.
            ApiService.uploadImg("feedback", imagePath, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    ApiService.illegalReport(deviceid, des, MapUtil.getString(object), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            onBackPressed();
                        }

                    });
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the CameraHelper first so its listener can set imageUri and the
        // preview.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
