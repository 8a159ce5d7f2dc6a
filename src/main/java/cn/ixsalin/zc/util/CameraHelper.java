/*
 * Starts the camera, gallery or crop screen with startActivityForResult and routes each result
 * back through onActivityResult by its request code. Camera and crop output go to FileStorage
 * files held in mCameraFile and mCropFile, and uriOf turns those files into Uris. With cropping
 * on, a camera or gallery image goes to the crop screen first, and the cropped file is what gets
 * delivered. With cropping off, or with no crop screen on the device, the image itself is
 * delivered.
 */
package cn.ixsalin.zc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

/**
 * Takes a photo with the camera or picks one from the gallery for an activity, optionally
 * cropped to a square, and hands its Uri to the listener. The activity forwards every
 * onActivityResult here; only this helper's request codes are handled.
 */
public class CameraHelper {

    /**
     * Must match the authority the FileProvider is declared with; getUriForFile throws for an
     * unknown one.
     */
    private static final String AUTHORITY = "cn.ixsalin.zc.fileProvider";
    /**
     * Distinct codes let onActivityResult ignore results that are meant for the activity itself.
     */
    private static final int CAMERA_CODE = 0x3101;
    private static final int GALLERY_CODE = 0x3102;
    private static final int CROP_CODE = 0x3103;

    private final Activity mActivity;
    private boolean mCrop;
    private CameraListen mListen;
    private File mCameraFile;
    private File mCropFile;

    public interface CameraListen {
        void onBackBitmapUri(Uri uri);
    }

    public CameraHelper(Activity activity) {
        mActivity = activity;
    }

    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    public void setCameraListen(CameraListen listen) {
        mListen = listen;
    }

    /**
     * Asks for the camera permission, then starts the camera writing into a new file.
     */
    public void openCamera() {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    T.showToastShort(mActivity, "没有相机权限");
                } else if (!SDCardUtils.isSDCardEnable()) {
                    T.showToastShort(mActivity, "未找到存储卡，无法存储照片！");
                } else {
                    // A new file for each shot. The camera writes the full image there, and
                    // onActivityResult reads it back from mCameraFile.
                    mCameraFile = new FileStorage().createIconFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mCameraFile));
                    // The grant flags let the camera app write into the FileProvider Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    mActivity.startActivityForResult(intent, CAMERA_CODE);
                }
            }
        });
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, GALLERY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results deliver nothing, whatever the code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri;
        switch (requestCode) {
            case CAMERA_CODE:
                // With EXTRA_OUTPUT set, the image is in mCameraFile rather than in data.
                uri = mCameraFile == null ? null : uriOf(mCameraFile);
                break;
            case GALLERY_CODE:
                uri = data == null ? null : data.getData();
                break;
            // A cropped result is delivered directly and never sent to cropping again.
            case CROP_CODE:
                if (mCropFile != null) {
                    deliver(uriOf(mCropFile));
                }
                return;
            default:
                return;
        }
        if (uri == null) {
            return;
        }
        // With crop off, or when startCrop returns false, the uncropped image is delivered.
        if (!mCrop || !startCrop(uri)) {
            deliver(uri);
        }
    }

    /**
     * Starts the system crop screen, square, into a new file. False when no crop screen exists.
     */
    private boolean startCrop(Uri uri) {
        mCropFile = new FileStorage().createIconFile();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is 300 by 300 pixels, matching the 1:1 aspect above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mCropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Checking resolveActivity first avoids ActivityNotFoundException on devices where no app
        // handles this action.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        mActivity.startActivityForResult(intent, CROP_CODE);
        return true;
    }

    private void deliver(Uri uri) {
        if (mListen != null) {
            mListen.onBackBitmapUri(uri);
        }
    }

    private Uri uriOf(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mActivity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
