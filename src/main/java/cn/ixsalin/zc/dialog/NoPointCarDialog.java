/*
 * Lets the user return a bike away from a station by sending a photo of it. openCamera asks for
 * the camera permission and starts a capture app that writes into mCameraFile. onActivityResult
 * turns that file into a Uri, and startPhotoZoom stores it in imageUri and previews it. sure then
 * re-encodes the photo, uploads it, and passes the upload result with the coordinates from
 * setLatLng to returnBike. On success it plays a sound, sets three config flags, calls artifClose
 * on BleScan's manager and opens MainActivity.
 */
package cn.ixsalin.zc.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.ui.MainActivity;
import cn.ixsalin.zc.util.BitmapUtil;
import cn.ixsalin.zc.util.FileStorage;
import cn.ixsalin.zc.util.LogUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SDCardUtils;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.SoundPlayUtil;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;

import rx.functions.Action1;

public class NoPointCarDialog extends DialogFragment {
    @BindView(R.id.iv_pic) ImageView mIvPic;

    @BindView(R.id.tv_move_bike) TextView mTvMoveBike;

    /**
     * Passed to returnBike exactly as given; setLatLng must set them before sure is pressed.
     */
    private String mCarLat;
    private String mCarLng;
    /**
     * Text shown in mTvMoveBike. It is "0" unless setMoveBike runs before the view is created.
     */
    private String mMoveBike = "0";

    /**
     * The file the capture app writes into; each granted camera request replaces it with a new
     * file.
     */
    private File mCameraFile;
    /**
     * Links the capture result back to onActivityResult, which ignores any other request code.
     */
    private static final int CAMERA_REQUEST_CODE = 17;
    /**
     * Set only by startPhotoZoom after a successful capture. While it is null, sure uploads
     * nothing and shows a toast.
     */
    private Uri imageUri;

    public static NoPointCarDialog newInstance() {
        return new NoPointCarDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Tapping outside the dialog or pressing back closes it.
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 85% of the screen width, e.g. a 1080 px screen gives 918 px.
                window.setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, which happens
        // only after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_no_point_car, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        mTvMoveBike.setText(mMoveBike);
    }

    public NoPointCarDialog setLatLng(String lat, String lng) {
        mCarLat = lat;
        mCarLng = lng;
        return this;
    }

    public NoPointCarDialog setMoveBike(String moveBike) {
        mMoveBike = moveBike;
        return this;
    }

    @OnClick(R.id.rl_add_pic) public void addPic() {
        openCamera();
    }

    @OnClick(R.id.tv_sure) public void sure() {
        if (imageUri == null) {
            cn.ixsalin.zc.util.T.showToastShort(getActivity(), "请添加图片");
        } else {
            // The photo is re-encoded as a JPEG at quality 100 into a new file. After a decode or
            // write error a toast says so, and nothing is uploaded.
            File imagePath = new FileStorage().createIconFile();
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(getActivity(), imageUri);
                assert bitmap != null;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                cn.ixsalin.zc.util.T.showToastShort(getActivity(), "图片处理失败");
                return;
            }
            // returnBike runs only after the upload succeeds, with the upload's result, as a
            // string, as its fifth argument.
            ApiService.uploadImg("feedback", imagePath, new ApiService.PostHttpCallback() {
                @Override public void onSuccess(Object object) {
                    ApiService.returnBike("0", mCarLat, mCarLng, "", MapUtil.getString(object), new ApiService.PostHttpCallback() {
                        @Override public void onSuccess(Object object) {
                            SoundPlayUtil.play(2);
                            // The lock, update and share flags are all set to true before the
                            // manager is closed and the main screen opens.
                            SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                            SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                            SharePreUtil.getPreferences("config").putBoolean("isShare", true);
                            BleScan.mbleManager.artifClose();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.tv_cancel) public void cancel() {
        dismiss();
    }

    @Override public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Without external storage the captured photo is not used, and a toast says
                    // so.
                    if (SDCardUtils.isSDCardEnable()) {
                        // Builds the same kind of Uri that openCamera gave the camera, so the
                        // preview reads the file the camera wrote.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri inputUri = FileProvider.getUriForFile(getActivity(), "cn.ixsalin.zc.fileProvider", mCameraFile);
                            startPhotoZoom(inputUri);
                        } else {
                            Uri inputUri = Uri.fromFile(mCameraFile);
                            startPhotoZoom(inputUri);
                        }
                    } else {
                        cn.ixsalin.zc.util.T.showToastShort(getActivity(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public void openCamera() {
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A denied permission leaves the camera closed and imageUri unchanged.
                if (!aBoolean) {
                    cn.ixsalin.zc.util.T.showToastShort(getActivity(), "Insufficient permissions");
                } else {
                    // Each attempt gets a fresh file, and onActivityResult reads whichever file
                    // was created last.
                    mCameraFile = new FileStorage().createIconFile();
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without external storage no output Uri is attached, but the camera is still
                    // started; onActivityResult then shows the storage toast.
                    if (SDCardUtils.isSDCardEnable()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uriForFile = FileProvider.getUriForFile(getActivity(), "cn.ixsalin.zc.fileProvider", mCameraFile);
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                        }
                    }
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Records the Uri as the photo to upload and loads it into mIvPic with Glide; a null Uri is
     * only logged.
     */
    public void startPhotoZoom(Uri inputUri) {
        if (inputUri == null) {
            LogUtil.d("The uri is not exist.");
            return;
        }
        try {
            // imageUri is set before Glide runs, so a failed preview still leaves the photo ready
            // for sure to upload.
            imageUri = inputUri;
            Glide.with(getActivity())
                    .load(inputUri)
                    .into(mIvPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
