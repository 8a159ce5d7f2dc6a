/*
 * Shows a two-page pager of CouponFragment instances under a tab bar. Page 0 gets type "0" plus
 * the caller's cid and vipMoney extras, and page 1 gets only "1". The two tabs are added by hand,
 * in page order, and then tied to the pager.
 */
package cn.ixsalin.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.ui.fragment.CouponFragment;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

/**
 * The user's ride coupons in two tabs. Started for a result with "vipMoney" and "cid", a tap on a
 * usable coupon returns its "cid" and "money".
 */
public class CouponActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;
    @BindView(R.id.pager)
    QMUIViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的优惠券");
        // Both fragments are built once, up front, and handed back by getItem, so the adapter
        // never creates a new one for a position.
        final Fragment[] fragments = {
                CouponFragment.newInstance("0", getIntent().getStringExtra("cid"), getIntent().getStringExtra("vipMoney")),
                CouponFragment.newInstance("1")};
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
        mTabSegment.addTab(new QMUITabSegment.Tab("可使用"));
        mTabSegment.addTab(new QMUITabSegment.Tab("已使用/已过期"));
        // The false flag keeps the two tabs added above instead of rebuilding tabs from adapter
        // page titles, which this adapter does not supply.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }
}
