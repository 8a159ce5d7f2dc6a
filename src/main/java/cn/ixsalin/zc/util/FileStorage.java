package cn.ixsalin.zc.util;

import android.os.Environment;

import cn.ixsalin.zc.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * New image files in the app's external pictures folder (Android/data/cn.ixsalin.zc/files/
 * Pictures), which the FileProvider "cn.ixsalin.zc.fileProvider" shares with the camera.
 */
public class FileStorage {

    private final File mDir;

    public FileStorage() {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mDir = dir != null ? dir : new File(AppContext.getInstance().getFilesDir(), "Pictures");
        mDir.mkdirs();
    }

    /**
     * A new file name on each call; the file itself is not created.
     */
    public File createIconFile() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File file = new File(mDir, name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(mDir, name + "_" + i + ".jpg");
        }
        return file;
    }
}
