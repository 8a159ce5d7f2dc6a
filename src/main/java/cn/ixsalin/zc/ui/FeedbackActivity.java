/*
 * Sets up the feedback screen's title and a back action through onBackPressed. On first creation
 * only, it places a FeedbackFragment into layout_content through the platform fragment manager.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.ui.fragment.FeedbackFragment;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Hosts the feedback form, an android.app fragment.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a restore the fragment manager has put the form back itself.
        if (savedInstanceState == null) {
            // Without the savedInstanceState check, a second form would be stacked on the restored
            // one. commit is scheduled, so the fragment attaches after onCreate returns.
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new FeedbackFragment()).commit();
        }
    }
}
