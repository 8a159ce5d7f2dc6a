/*
 * Start-driving page that sets the isToCard flag in the config preferences to false when created.
 * The back icon goes back, and the commit button opens MainActivity without finishing this page.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.SharePreUtil;

/**
 * 开始开车页面
 */

public class StartCarActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_car);

        SharePreUtil.getPreferences("config").putBoolean("isToCard", false);
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
