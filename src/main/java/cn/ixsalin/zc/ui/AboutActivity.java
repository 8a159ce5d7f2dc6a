/*
 * Fills a static about page with a title, the version from AppUtil and a back arrow.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.AppUtil;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * About page: the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView also binds ButterKnife, so the views below are in place
        // right after this call.
        setContentView(R.layout.activity_about);
        // Switches the status bar to dark icons.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        // The same "V " form as the settings screen.
        ((TextView) findViewById(R.id.tv_version)).setText("V " + AppUtil.getVersionName(this));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the arrow behaves like the system back key and
                // closes the page.
                onBackPressed();
            }
        });
    }
}
