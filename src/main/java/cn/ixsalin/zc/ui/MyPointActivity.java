/*
 * Shows the user's points in two steps: first the value stored through UserUtil.getPoint, so a
 * number appears at once, then the myPoint reply, which is saved back through UserUtil.setPoint
 * and displayed. Tapping the rules text opens PointDescActivity.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.UserUtil;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;

/**
 * The user's points, shown from the stored value and then from myPoint, with a link to the rules.
 */
public class MyPointActivity extends BaseActivity {

    private TextView mTvPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_point_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPointActivity.this, PointDescActivity.class));
            }
        });
        mTvPoint = findViewById(R.id.tv_point);
        // The stored value fills the view before the network answers and may be stale until the
        // reply below replaces it.
        mTvPoint.setText(UserUtil.getPoint());
        ApiService.myPoint(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                String point = MapUtil.getString(((Map<String, Object>) object).get("point"));
                // Saved before it is displayed, so the next visit starts from this value instead
                // of an older one.
                UserUtil.setPoint(point);
                mTvPoint.setText(point);
            }
        });
    }
}
