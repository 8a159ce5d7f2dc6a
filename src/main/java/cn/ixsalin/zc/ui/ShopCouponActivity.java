/*
 * Shows two pages in a pager with a tab strip. Page one is "可使用" (usable), built with type "0" and
 * the incoming "cid" extra. Page two is "已使用/已过期" (used/expired), built with type "1". onCreate
 * sets up the status bar, adapter and tabs, and the back icon calls onBackPressed.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.ui.fragment.ShopCouponFragment;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * The user's shop coupons in two tabs. Started for a result with "cid", the usable tab is in
 * choose mode and its fragment returns the chosen "cid" and "money" itself.
 */
public class ShopCouponActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;
    @BindView(R.id.pager)
    QMUIViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Both fragments are created once and the adapter hands out these same instances.
        // getIntent().getStringExtra returns null when "cid" is absent, so the usable tab then
        // gets null as its second argument.
        final Fragment[] fragments = {
                ShopCouponFragment.newInstance("0", getIntent().getStringExtra("cid")),
                ShopCouponFragment.newInstance("1")};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Tabs are added in the same order as the fragments array, so tab index 0 matches fragment
        // 0. Reordering one without the other would mislabel the pages.
        mTabSegment.addTab(new QMUITabSegment.Tab("可使用"));
        mTabSegment.addTab(new QMUITabSegment.Tab("已使用/已过期"));
        // Passing false keeps the tabs added above instead of taking titles from the adapter,
        // which defines no page titles.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        // Goes through onBackPressed, so the usual back handling runs as it would for the system
        // back key.
        onBackPressed();
    }
}
