/*
 * Shows the text stored under "pointMsg" in the config map, with a back button.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.MapUtil;

public class PointDescActivity extends BaseActivity {


    @BindView(R.id.tv_des)
    TextView mTvDes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_desc);
        // The text is read once in onCreate, so later config changes appear only when the screen
        // is reopened.
        mTvDes.setText(MapUtil.getString(ConfigUtil.getConfigMap().get("pointMsg")));
    }
    @OnClick(R.id.tv_back)
    public void clickBack(){
        onBackPressed();
    }
}
