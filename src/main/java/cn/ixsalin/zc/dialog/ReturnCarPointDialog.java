/*
 * Shows a trip summary dialog with a pass label, the site, the elapsed time, its price and the
 * balance left after paying it, and sends the return request through ApiService when the commit
 * button is tapped. Callers build it with newInstance, fill it through the chained setters and
 * then call show; the setters must run before the view is created, because setLayout reads the
 * fields only once, from onViewCreated. onStart sizes the window and onCreateView inflates and
 * binds the layout. A successful return sets two preference flags, calls artifClose on
 * BleScan.mbleManager and opens MainActivity.
 */
package cn.ixsalin.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.common.BleScan;
import cn.ixsalin.zc.ui.MainActivity;
import cn.ixsalin.zc.util.DateUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.SoundPlayUtil;
import cn.ixsalin.zc.util.UserUtil;

public class ReturnCarPointDialog extends DialogFragment {

  @BindView(R.id.tv_card_roll)
  TextView mTvCardRoll;

  @BindView(R.id.tv_site)
  TextView mTvSite;

  @BindView(R.id.tv_time)
  TextView mTvTime;

  @BindView(R.id.tv_time_money)
  TextView mTvTimeMoney;

  @BindView(R.id.tv_total)
  TextView mTvTotal;

  /**
   * sid, site, price and keep have no default; without setSid the whole layout stays as inflated.
   */
  private String sid;
  private String site;
  private String price;
  private String keep;
  /**
   * These default to empty strings so the equality checks in setLayout work even when setRoll or
   * setLatLng is never called; with the defaults vip is not "0" but vipstate is not "true", so the
   * pass label is hidden.
   */
  private String lat = "";
  private String lng = "";
  private String vip = "";
  private String outtime = "";
  private String vipstate = "";
  private String content = "";

  public static ReturnCarPointDialog newInstance() {
    return new ReturnCarPointDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (null != dialog) {
      Window window = dialog.getWindow();
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      if (window != null) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 95% of the screen width truncated to int, e.g. 1080 px gives 1026; height
        // follows the content, and the transparent background removes the default window
        // background behind the layout.
        window.setLayout((int) (dm.widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
      }
    }
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Must run before the dialog's content view is set, which happens after onCreateView returns,
    // so no title bar is shown.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_return_car_point, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setLayout();
  }

  private void setLayout() {

    // An empty or null sid skips every assignment, leaving all five views as inflated.
    if (!TextUtils.isEmpty(sid)) {
      // A non-empty content string replaces the pass label text entirely, whatever vip and
      // vipstate hold.
      if (TextUtils.isEmpty(content)) {
        if (!"0".equals(vip) && "true".equals(vipstate)) {
          mTvCardRoll.setVisibility(View.VISIBLE);
          // Keeps the first ten characters and turns each hyphen into a slash; outtime must have
          // at least ten characters here or substring throws.
          outtime = outtime.substring(0, 10).replace("-", "/");
          // A vip value other than "1", "2" or "3" leaves the label visible with its inflated
          // text.
          switch (vip) {
            case "1":
              mTvCardRoll.setText("月卡 " + outtime + "到期");
              break;
            case "2":
              mTvCardRoll.setText("季卡 " + outtime + "到期");
              break;
            case "3":
              mTvCardRoll.setText("年卡 " + outtime + "到期");
              break;
          }
        } else mTvCardRoll.setVisibility(View.GONE);
      } else {
        mTvCardRoll.setVisibility(View.VISIBLE);
        mTvCardRoll.setText(content);
      }
      mTvSite.setText(site);
      mTvTime.setText(DateUtil.timeFormat(keep));
      mTvTimeMoney.setText("¥" + MapUtil.getStringDouble(price));

      // The balance is read from UserUtil's user map when the view is built, so it is not
      // refreshed while the dialog stays open; the total shown is MapUtil.less applied to that
      // balance and the price.
      String money = UserUtil.getUserMap().get("money").toString();
      mTvTotal.setText("¥" + MapUtil.less(money, price));
    }
  }

  /**
   * Each setter returns this so calls can be chained after newInstance.
   */
  public ReturnCarPointDialog setSid(String sid) {
    this.sid = sid;
    return this;
  }

  public ReturnCarPointDialog setSite(String site) {
    this.site = site;
    return this;
  }

  public ReturnCarPointDialog setPrice(String price) {
    this.price = price;
    return this;
  }

  public ReturnCarPointDialog setKeep(String keep) {
    this.keep = keep;
    return this;
  }

  public ReturnCarPointDialog setRoll(String vip, String outtime, String vipstate, String content) {
    this.vip = vip;
    this.outtime = outtime;
    this.vipstate = vipstate;
    this.content = content;
    return this;
  }

  public ReturnCarPointDialog setLatLng(String lat, String lng) {
    this.lat = lat;
    this.lng = lng;
    return this;
  }

  @OnClick(R.id.iv_close)
  public void clickClose() {
    dismiss();
  }

  @OnClick(R.id.btn_commit)
  public void commit() {
    // On success, the lock and update flags are written to the config preferences before
    // MainActivity is started from the host activity, even when the dialog was closed meanwhile.
    final Activity activity = getActivity();
    // The activity is captured at tap time because getActivity returns null once the fragment is
    // detached, and the callback may arrive after that; lat and lng are empty strings unless
    // setLatLng ran.
    ApiService.returnBike("0", lat, lng, "", "", new ApiService.PostHttpCallback() {
      @Override public void onSuccess(Object object) {
        SoundPlayUtil.play(2);
        SharePreUtil.getPreferences("config").putBoolean("isLock", true);
        SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
        BleScan.mbleManager.artifClose();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
      }
    });
  }

  /**
   * Adding the same fragment twice makes the fragment manager throw IllegalStateException, so a
   * second show while the dialog is up does nothing.
   */
  @Override public void show(FragmentManager manager, String tag) {
    // Only show when the fragment is not already added
    if (!isAdded()) super.show(manager, tag);
  }
}
