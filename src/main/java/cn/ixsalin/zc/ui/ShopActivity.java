/*
 * Shop home screen. A banner loads its image paths from ApiService.topImg and auto-plays only
 * while the activity is started. The coupon, order and scan buttons each require a login; without
 * one they open PhoneRegisterActivity with "isInShop" set to true. A scan returns through
 * onActivityResult under request code 1. The scanned code is looked up with ApiService.shopScan,
 * and a found product's fields are copied as string extras into ShopDetailsActivity.
 */
package cn.ixsalin.zc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;

    /**
     * Backing list handed to the banner; its contents are replaced on each topImg success.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // The image loader is set here so it is in place before the callback calls setImages and
        // start.
        initBanner();

        ApiService.topImg(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                images.clear();
                // The callback's object must be a List of path strings; the cast is unchecked.
                images.addAll((List<String>) object);
                banner.setImages(images);
                // start builds the banner pages from the current images; until it runs the banner
                // shows nothing.
                banner.start();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner only scrolls while the activity is
        // started.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    private void initBanner() {
        banner.setImageLoader(new GlideImageLoader());
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_offer)
    public void offer() {
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, ShopCouponActivity.class));
        } else {
            // The same login fallback is used by all three shop buttons.
            Intent intent = new Intent(this, PhoneRegisterActivity.class);
            intent.putExtra("isInShop", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_orders)
    public void order() {
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, ShopOrderActivity.class));
        } else {
            Intent intent = new Intent(this, PhoneRegisterActivity.class);
            intent.putExtra("isInShop", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_scan)
    public void scan() {
        if (UserUtil.isLogin()) {
            // Request code 1 is the value onActivityResult matches; only this path waits for a
            // result.
            startActivityForResult(new Intent(this, ShopScanActivity.class), 1);
        } else {
            Intent intent = new Intent(this, PhoneRegisterActivity.class);
            intent.putExtra("isInShop", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored.
        if (resultCode == RESULT_OK
                && requestCode == 1) {
            // ShopScanActivity must return the scanned text under the "code" extra.
            String code = data.getStringExtra("code");

            ApiService.shopScan(code, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    // An empty map means the code matched no product, and the user is told the
                    // product does not exist.
                    if (map.isEmpty()) {
                        T.showToastShort(ShopActivity.this, "商品不存在");
                    } else {
                        // 跳转详情界面
                        Intent intent = new Intent(ShopActivity.this, ShopDetailsActivity.class);
                        // Each value goes through MapUtil.getString, so the details screen
                        // receives all sixteen extras as strings, numeric ones such as price and
                        // nums included.
                        intent.putExtra("deviceid", MapUtil.getString(map.get("deviceid")));
                        intent.putExtra("img", MapUtil.getString(map.get("img")));
                        intent.putExtra("icon", MapUtil.getString(map.get("icon")));
                        intent.putExtra("subtitle", MapUtil.getString(map.get("subtitle")));
                        intent.putExtra("sellcnt", MapUtil.getString(map.get("sellcnt")));
                        intent.putExtra("realprice", MapUtil.getString(map.get("realprice")));
                        intent.putExtra("price", MapUtil.getString(map.get("price")));
                        intent.putExtra("name", MapUtil.getString(map.get("name")));
                        intent.putExtra("weight", MapUtil.getString(map.get("weight")));
                        intent.putExtra("nums", MapUtil.getString(map.get("nums")));
                        intent.putExtra("type", MapUtil.getString(map.get("type")));
                        intent.putExtra("isimport", MapUtil.getString(map.get("isimport")));
                        intent.putExtra("gserial", MapUtil.getString(map.get("gserial")));
                        intent.putExtra("origin", MapUtil.getString(map.get("origin")));
                        intent.putExtra("size", MapUtil.getString(map.get("size")));
                        intent.putExtra("material", MapUtil.getString(map.get("material")));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Banner image loader. Each path is appended to a base read from the system property
     * "zc.img.uri", with a built-in default host. Paths must therefore be relative: a path
     * "/a.png" with base B loads B + "/a.png".
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(System.getProperty("zc.img.uri", "http://api.shop-app.example") + path).into(imageView);
        }
    }
}
