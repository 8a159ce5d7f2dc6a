/*
 * Shows one product whose details arrive as string extras on the launching intent: image, title,
 * monthly sales, prices and a block of labelled attributes. onCreate inflates the layout and
 * strikes through the list price. It then fills every view once in initData, and nothing is
 * fetched for display. The device id from the same intent gates the commit button, which asks
 * ApiService to create an order. On success it opens ShopPaymentActivity with the new order id and
 * with the title and prices copied from this activity's intent.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;

import com.bumptech.glide.Glide;

public class ShopDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sellcnt)
    TextView mTvSellcnt;
    @BindView(R.id.tv_real_price)
    TextView mTvRealPrice;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_buy_price)
    TextView mTvBuyPrice;
    @BindView(R.id.tv_offer_price)
    TextView mTvOfferPrice;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.tv_nums)
    TextView mTvNums;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_isimport)
    TextView mTvIsimport;
    @BindView(R.id.tv_gserial)
    TextView mTvGserial;
    @BindView(R.id.tv_origin)
    TextView mTvOrigin;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.tv_material)
    TextView mTvMaterial;



    /**
     * Device id from the launching intent. commit sends no request while it is null or empty.
     */
    private String mDeviceid;
    private String mRealPrice;
    private String mPrice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // Marks the list price, which is the text of mTvPrice, as struck through, keeping the
        // paint's other flags.
        mTvPrice.setPaintFlags(mTvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes. The return keeps the
        // lookups below from running on a null intent.
        if (intent == null) {
            finish();
            return;
        }

        mDeviceid = intent.getStringExtra("deviceid");

        // The image extra is appended to a base taken from the zc.img.uri system property, which
        // falls back to a built-in host when unset.
        Glide.with(this).load(System.getProperty("zc.img.uri", "http://api.shop.example") + intent.getStringExtra("img")).into(mIvImg);
        mTvTitle.setText(intent.getStringExtra("subtitle"));
        // A missing extra is concatenated as the text null, because getStringExtra returns null
        // for an absent key.
        mTvSellcnt.setText("月售：" + intent.getStringExtra("sellcnt"));

        mRealPrice = intent.getStringExtra("realprice");
        mPrice = intent.getStringExtra("price");
        mTvRealPrice.setText("￥" + mRealPrice);
        mTvPrice.setText("￥" + mPrice);
        // The buy bar starts at the real price, the same value as the headline price.
        mTvBuyPrice.setText("￥" + mRealPrice);
        // The savings label shows whatever MapUtil.less returns for the list price and the real
        // price, passed in that order.
        mTvOfferPrice.setText("已优惠：￥" + MapUtil.less(mPrice, mRealPrice));

        mTvName.setText(" 商品名称：" + intent.getStringExtra("name"));
        mTvWeight.setText(" 商品毛重：" + intent.getStringExtra("weight"));
        // The leading spaces pad the shorter labels against the longer ones above and below.
        mTvNums.setText("         数量：" + intent.getStringExtra("nums"));
        mTvType.setText("         分类：" + intent.getStringExtra("type"));
        mTvIsimport.setText("国产/进口：" + intent.getStringExtra("isimport"));
        mTvGserial.setText("商品编号：" + intent.getStringExtra("gserial"));
        mTvOrigin.setText("商品产地：" + intent.getStringExtra("origin"));
        mTvSize.setText("         尺寸：" + intent.getStringExtra("size"));
        mTvMaterial.setText("         原料：" + intent.getStringExtra("material"));
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }


    @OnClick(R.id.btn_commit)
    public void commit() {

        // When the device id is missing or empty, the tap is ignored without any message.
        if (!TextUtils.isEmpty(mDeviceid)) {
            ApiService.shopCreateOrder(mDeviceid, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {

                    Intent intent = new Intent(ShopDetailsActivity.this, ShopPaymentActivity.class);
                    // The order id is the callback result run through MapUtil.getString. The
                    // display extras are re-read from this activity's intent rather than taken
                    // from the fields set in initData.
                    intent.putExtra("oid", MapUtil.getString(object));
                    intent.putExtra("icon", getIntent().getStringExtra("icon"));
                    intent.putExtra("subtitle", getIntent().getStringExtra("subtitle"));
                    intent.putExtra("realprice", getIntent().getStringExtra("realprice"));
                    intent.putExtra("price", getIntent().getStringExtra("price"));
                    startActivity(intent);
                }
            });
        }
    }
}
