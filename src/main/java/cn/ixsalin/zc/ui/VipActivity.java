/*
 * Shows three VIP plans and opens the detail screen for the one tapped. onCreate requests the plan
 * list, and each entry's name is matched against three fixed plan names to fill that plan's
 * description, price and hours text. A tap copies the texts currently shown for that plan into
 * extras and starts VipDetailsActivity with vipType "1", "2" or "3". Before the list arrives, the
 * extras carry whatever text the layout started with.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;

import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity {

    @BindView(R.id.tv_vip_month_02)
    TextView mTvMonth02;
    @BindView(R.id.tv_vip_season_02)
    TextView mTvSeason02;
    @BindView(R.id.tv_vip_year_02)
    TextView mTvYear02;
    @BindView(R.id.tv_vip_month_03)
    TextView mTvMonth03;
    @BindView(R.id.tv_vip_season_03)
    TextView mTvSeason03;
    @BindView(R.id.tv_vip_year_03)
    TextView mTvYear03;

    @BindView(R.id.tv_vip_month_money)
    TextView mTvMonthMoney;
    @BindView(R.id.tv_vip_season_money)
    TextView mTvSeasonMoney;
    @BindView(R.id.tv_vip_year_money)
    TextView mTvYearMoney;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Asynchronous, so the views stay at their layout text until the callback runs.
        ApiService.vipList(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                List<Map<String, Object>> mapList = ((List<Map<String, Object>>)object);
                for (Map<String, Object> map : mapList) {
                    // Entries whose name matches none of the three cases are ignored. If two
                    // entries share a name, the later one overwrites the earlier one's text.
                    switch (MapUtil.getString(map.get("name"))) {
                        case "月卡":
                            mTvMonth02.setText(MapUtil.getString(map.get("content")));
                            mTvMonthMoney.setText(MapUtil.getString(map.get("vip")));
                            // Builds the hours label from viphour. For example, "20" becomes
                            // "限时20小时/月".
                            mTvMonth03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "季卡":
                            mTvSeason02.setText(MapUtil.getString(map.get("content")));
                            mTvSeasonMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvSeason03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "年卡":
                            mTvYear02.setText(MapUtil.getString(map.get("content")));
                            mTvYearMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvYear03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.layout_vip_month)
    public void month() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        // vipType is "1" for the month plan, "2" for the season plan and "3" for the year plan.
        intent.putExtra("vipType", "1");
        // The extras are read back from the views, not from the response, so they are exactly what
        // the user sees.
        intent.putExtra("vip", mTvMonthMoney.getText().toString());
        intent.putExtra("viphour", mTvMonth03.getText().toString());
        intent.putExtra("content", mTvMonth02.getText().toString());

        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_season)
    public void season() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        intent.putExtra("vipType", "2");
        intent.putExtra("vip", mTvSeasonMoney.getText().toString());
        intent.putExtra("viphour", mTvSeason03.getText().toString());
        intent.putExtra("content", mTvSeason02.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_year)
    public void year() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        intent.putExtra("vipType", "3");
        intent.putExtra("vip", mTvYearMoney.getText().toString());
        intent.putExtra("viphour", mTvYear03.getText().toString());
        intent.putExtra("content", mTvYear02.getText().toString());
        startActivity(intent);
    }

}
