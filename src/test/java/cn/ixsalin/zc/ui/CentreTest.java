/*
 * Drives the user-centre screens under Robolectric against STUB's state: service numbers, web
 * pages, trip history, wallet, coupons, points, messages, invites, VIP plans and settings. Each
 * test seeds STUB or the local ConfigUtil and UserUtil stores, starts an activity through
 * AppTest's helpers, and acts on views by id or by their shown text. It then checks the shown
 * texts, the intents handed out by next(), the latest toast, or the records STUB keeps, such as
 * payments and reports. Orders and users are added to STUB inside synchronized (STUB). Where a
 * launch may already have queued intents, next() is read until null first, so the later next()
 * returns only what the tap started.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.UserUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service numbers, the web pages and the user centre's screens. */
public class CentreTest extends AppTest {

    @Test
    public void customerServiceShowsDayAndNightNumbersAndDialsOne() {
        // The dialog's numbers are expected to match STUB's config, so the config is saved locally
        // before the activity starts.
        ConfigUtil.save(STUB.config);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_tel);
        View dialog = dialog(main, "teldialog");
        // In the expected '|'-joined text, the day label is followed by two numbers and the night
        // label by one.
        assertTrue(texts(dialog).contains("白天|0571-00000001|0571-00000002|夜间|0571-00000003|"));
        while (next() != null) ;
        // Intents queued while the main screen started were read off just above, so the next()
        // after this tap returns the dial intent.
        tap(dialog, "0571-00000003");
        Intent dial = next();
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL + " tel:0571-00000003", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void userManualAndChargeRulesOpenInTheWebPage() {
        ConfigUtil.save(STUB.config);
        MainActivity main = start(MainActivity.class);
        while (next() != null) ;
        // The queue was emptied above, so next() returns the guide tap's intent; the manual's URL
        // travels as the webUrl extra, not as intent data.
        click(main, R.id.iv_guide);
        assertEquals("http://api.example/htm/manual.htm", next().getStringExtra("webUrl"));

        // The charge rules are reached through the scan flow, so a user signs in first.
        login("13800004010", true);
        ScanActivity scan = start(ScanActivity.class);
        scan.onScanQRCodeSuccess("100001");
        // Gives the scan's request 1000 ms to answer before the codecar dialog is looked up by its
        // tag.
        run(1000);
        View dialog = dialog(scan, "codecar");
        dialog.findViewById(R.id.tv_tip).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The intent is started here so that the WebView's last loaded URL can be read; this URL
        // is built from STUB.uri(), unlike the fixed manual URL above.
        WebView page = start(WebActivity.class, web).findViewById(R.id.web_view);
        assertEquals(STUB.uri() + "/htm/charge.htm", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void tripHistoryListsRides() {
        login("13800004011", true);
        // A finished order goes straight into STUB: end is now and start is 35 × 60000 ms earlier,
        // which gives the 35-minute duration expected below, and a total of 2.00 shows as ¥2.00.
        ApiStub.Order o = new ApiStub.Order();
        o.id = "4011";
        o.tel = "13800004011";
        // The list is expected to show this bike's device id, 100002.
        o.bike = STUB.bikes.get(1);
        o.end = System.currentTimeMillis();
        o.start = o.end - 35 * 60000L;
        o.total = new BigDecimal("2.00");
        o.state = "2";
        synchronized (STUB) {
            STUB.orders.add(o);
        }
        String shown = texts(start(StrokeActivity.class));
        assertTrue(shown, shown.contains("|¥2.00|车辆编号：100002|骑行时长：35分钟|"));
        // With one ride listed, the empty-list text must not appear.
        assertFalse(shown.contains("暂无行程"));
    }

    @Test
    @Config(qualifiers = "h780dp")
    public void walletShowsBalanceTopsUpUnpaidRefundsDepositAndLogs() {
        ApiStub.User u = login("13800004012", true);
        // A balance of 12.5 is expected to show with two decimals, as 12.50.
        u.money = new BigDecimal("12.5");
        // The log row shows the money string -2.00 exactly as stored.
        u.acclog.add(new JSONObject().fluentPut("des", "骑行消费").fluentPut("money", "-2.00").fluentPut("ctime", "2024-05-01 10:00:00"));
        MyWalletActivity wallet = start(MyWalletActivity.class);
        assertTrue(texts(wallet), texts(wallet).contains("12.50|押金 ¥99.00|退押金|余额充值|10元|20元|50元|100元|"));
        assertTrue(texts(wallet).contains("骑行消费|2024-05-01 10:00:00|-2.00|"));

        // Recharging with the preselected amount makes STUB record an unpaid 10.00 balance payment
        // with ptype 1.
        click(wallet, R.id.btn_recharge);
        ApiStub.Payment p = STUB.payments.get(STUB.payments.size() - 1);
        assertEquals("13800004012 balance 1 10.00 false", p.tel + " " + p.kind + " " + p.ptype + " " + p.amount + " " + p.paid);
        // The payment record exists even though the toast reports that WeChat is missing.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        // Confirming the refund dialog sets the user's deposit in STUB to zero, and the wallet
        // redraws as unpaid with a refund entry in its log.
        click(wallet, R.id.tv_deposit_action);
        tap(dialog(wallet, "refund"), "确定");
        assertEquals(0, u.deposit.signum());
        assertTrue(texts(wallet).contains("押金未缴纳|缴纳押金|"));
        assertTrue(texts(wallet).contains("押金退款"));
    }

    @Test
    public void couponsListAndOneIsChosenAtAReturn() {
        login("13800004013", true);
        // small needs 0 to be used and is worth 3, big needs 10 and is worth 5; the third coupon,
        // whose last argument is 1, lands in the used-or-expired tab.
        ApiStub.Coupon small = coupon("13800004013", "3", "0", "0"), big = coupon("13800004013", "5", "10", "0");
        coupon("13800004013", "2", "0", "1");
        CouponActivity list = start(CouponActivity.class);
        String usable = texts(rows(list, 0));
        assertTrue(usable, usable.contains("满0.00元可用") && usable.contains("满10.00元可用"));
        assertEquals(1, rows(list, 1).getAdapter().getItemCount());

        // Opened with vipMoney 4.00 and a cid, the activity acts as a chooser that returns a
        // result.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra("vipMoney", "4.00").putExtra("cid", small.id);
        CouponActivity chooser = start(CouponActivity.class, choose);
        // Row 1 is big, whose 10.00 minimum is above the 4.00 amount, so the tap leaves the
        // chooser open.
        rows(chooser, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(chooser.isFinishing());
        // Row 0 is small, with a 0.00 minimum; choosing it sets RESULT_OK with its cid and money
        // 3.00, then finishes.
        rows(chooser, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(small.id + " 3.00", result.getStringExtra("cid") + " " + result.getStringExtra("money"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void pointsAndTheirRules() {
        ConfigUtil.save(STUB.config);
        // login returns STUB's user record, and the 30 points set on it are what tv_point should
        // show.
        login("13800004014", true).point = 30;
        MyPointActivity points = start(MyPointActivity.class);
        assertEquals("30", text(points, R.id.tv_point));
        click(points, R.id.tv_point_desc);
        // The description screen starts from the intent the tap queued and should show the saved
        // config's pointMsg.
        PointDescActivity desc = start(PointDescActivity.class, next());
        assertEquals(STUB.config.getString("pointMsg"), text(desc, R.id.tv_des));
    }

    @Test
    public void messagesAreListed() {
        login("13800004015", true).messages.add(new JSONObject().fluentPut("title", "还车成功")
                .fluentPut("content", "本次骑行5分钟").fluentPut("ctime", "2024-05-01 10:00:00"));
        // A message's title, content and ctime appear in that order.
        assertTrue(texts(start(MessageActivity.class)).contains("还车成功|本次骑行5分钟|2024-05-01 10:00:00|"));
    }

    @Test
    public void inviteShowsCopiesAndSharesTheCodeAndTheRules() {
        ApiStub.User u = login("13800004016", true);
        // The code is also saved in the local user store, because the screen's code line is
        // expected to match it.
        UserUtil.save(new JSONObject().fluentPut("invitecode", u.invitecode));
        u.inviteTotal = new BigDecimal("5");
        // A friend whose inviter is u's code counts as one successful referral, and inviteTotal 5
        // shows as 5.00.
        ApiStub.User friend = new ApiStub.User();
        friend.id = "4017";
        friend.tel = "13800004017";
        friend.invitecode = "ZC4017";
        friend.inviter = u.invitecode;
        synchronized (STUB) {
            STUB.users.put(friend.tel, friend);
        }
        InviteActivity invite = start(InviteActivity.class);
        assertTrue(texts(invite).contains("你的邀请码：" + u.invitecode + "（长按可复制）|已成功推荐 1 人，累计获得奖励 5.00 元！|"));
        // A long press copies the code to the clipboard.
        invite.findViewById(R.id.tv_invite_code).performLongClick();
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(u.invitecode, cm.getText().toString());
        click(invite, R.id.tv_share_weixin);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.tv_share_qq);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.tv_offer);
        // The rules open as a DialogFragment tagged invite.
        DialogFragment rules = (DialogFragment) invite.getFragmentManager().findFragmentByTag("invite");
        assertTrue(texts(rules.getView()).contains("邀请奖励规则"));
        rules.getView().findViewById(R.id.iv_invite_close).performClick();
        // Gives the dismissal 500 ms before checking that the fragment is no longer added.
        run(500);
        assertFalse(rules.isAdded());
    }

    @Test
    public void vipPlansDetailsAndBuyingStayUnpaid() {
        login("13800004018", true);
        VipActivity vip = start(VipActivity.class);
        // The season plan card: 7.5 discount for 90 days, 30 hours per month, priced at 50.00.
        assertTrue(texts(vip).contains("90天内骑行享7.5折|限时30小时/月|50.00|"));
        click(vip, R.id.layout_vip_season);
        VipDetailsActivity details = start(VipDetailsActivity.class, next());
        assertTrue(texts(details).contains("季卡|¥50.00|限时30小时/月|90天内骑行享7.5折|"));
        click(details, R.id.cb_money_ali);
        click(details, R.id.btn_commit);
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // Alipay's answer comes from the pay thread
        ApiStub.Payment p = STUB.payments.get(STUB.payments.size() - 1);
        // The vip payment is recorded with ref 2 and ptype 0 and stays unpaid, and the details
        // screen stays open.
        assertEquals("13800004018 vip 2 0 false", p.tel + " " + p.kind + " " + p.ref + " " + p.ptype + " " + p.paid);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void buyMemberListsPlansRecommendsTheBestAndBuysUnpaid() {
        ConfigUtil.save(STUB.config);
        login("13800004019", true);
        BuyMemberActivity buy = start(BuyMemberActivity.class);
        // The not-a-member line is followed by the config's vipmsg, so the config must be saved
        // before the screen starts.
        assertTrue(texts(buy).contains("您还不是会员|" + STUB.config.getString("vipmsg") + "|月卡|30天内享受|8折|¥20.00|"));
        RecyclerView plans = buy.findViewById(R.id.recyclerView);
        // Only the third plan carries the recommendation tag; the first does not.
        assertFalse(plans.getChildAt(0).findViewById(R.id.tv_rec).isShown());
        assertTrue(plans.getChildAt(2).findViewById(R.id.tv_rec).isShown());
        tap(plans.getChildAt(0), "¥20.00");
        // Tapping the first plan's price opens a payment sheet as the latest dialog, and it shows
        // that same ¥20.00.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("需要支付：¥20.00"));
        sheet.findViewById(R.id.btn_commit).performClick();
        // Gives the purchase request 1000 ms to reach STUB before the last payment is read.
        run(1000);
        ApiStub.Payment p = STUB.payments.get(STUB.payments.size() - 1);
        // The monthly plan's payment is recorded with ref 1 and ptype 1 and stays unpaid.
        assertEquals("13800004019 vip 1 1 false", p.tel + " " + p.kind + " " + p.ref + " " + p.ptype + " " + p.paid);
        assertFalse(buy.isFinishing());
    }

    @Test
    public void settingsShowVersionAboutFeedbackRatingAndAgreement() {
        login("13800004020", true);
        SettingActivity settings = start(SettingActivity.class);
        String version = text(settings, R.id.tv_version);
        assertEquals("V 1.0", version);
        click(settings, R.id.tv_about);
        assertTrue(texts(start(AboutActivity.class, next())).contains(version));

        click(settings, R.id.tv_feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, next());
        click(feedback, R.id.tv_type);
        // The type is picked in the latest dialog; after a successful submit, the type label goes
        // back to its prompt text.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站点太少");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("学校门口没有站点");
        ((EditText) feedback.findViewById(R.id.et_tel)).setText("13800004020");
        click(feedback, R.id.btn_commit);
        // The last report in STUB holds the title, description and phone as entered.
        JSONObject r = STUB.reports.get(STUB.reports.size() - 1);
        assertEquals("站点太少|学校门口没有站点|13800004020", r.getString("title") + "|" + r.getString("des") + "|" + r.getString("tel"));
        assertEquals("点击选择问题类型", text(feedback, R.id.tv_type));

        click(settings, R.id.tv_rate);
        // Rating opens a store detail page through the intent's data, not through a webUrl extra.
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=cn.ixsalin.zc", next().getDataString());
        click(settings, R.id.tv_agreement);
        assertEquals("http://api.shop-app.example/htm/service.htm", next().getStringExtra("webUrl"));
    }

    /** The coupon list of the tab (0 usable, 1 used or expired). */
    private static RecyclerView rows(CouponActivity activity, int tab) {
        // The fragment index equals the tab index, and each tab's fragment holds its own
        // recyclerView.
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }
}
