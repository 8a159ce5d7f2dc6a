/*
 * Walks the account screens as a user would, typing into fields, clicking views and answering
 * dialogs. Meanwhile STUB serves the API and keeps the records the asserts read: users, codes,
 * coupons, payments and uploads. It covers sign-in with its push alias and new-user coupons, the
 * ID, student and company checks with photos, the deposit through Alipay and WeChat, the user
 * centre's totals and avatar, and the home screen's notification prompt and upgrade settings. The
 * last tests pin UserUtil.checkJump's routing and each screen's refusal of empty fields. Started
 * screens are read back one at a time through next or nextName.
 */
package cn.ixsalin.zc.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.util.UserUtil;
import cn.ixsalin.zc.wxapi.WXPayEntryActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, the real-name checks, the deposit, the user centre, and the home screen's notification
 * prompt and upgrade check, then the rules they rest on.
 */
public class AccountTest extends AppTest {

    @Test
    public void smsLoginWithNewUserCouponThenLogoutFromSettings() {
        String tel = "13800001001";
        PhoneRegisterActivity login = start(PhoneRegisterActivity.class);
        // The terms dialog tagged UserService is accepted before the phone form is filled in.
        dialogClick(login, "UserService", R.id.tv_agree);
        type(login, R.id.et_tel, tel);
        click(login, R.id.tv_get_code);
        // The code typed is the one STUB recorded for this number when the code was requested.
        type(login, R.id.et_code, STUB.codes.get(tel));
        click(login, R.id.btn_commit);
        assertTrue(UserUtil.isLogin());
        // Signing in sets the push alias, read from JPushInterface's static field, to the user's
        // id and leaves push running. Logging out later stops push.
        assertEquals(STUB.users.get(tel).id, ReflectionHelpers.getStaticField(JPushInterface.class, "sAlias"));
        assertFalse(JPushInterface.isPushStopped(login));
        // the new user's gift: claimed through the dialog's button, then the login goes on
        dialogClick(login, "red", R.id.btn_commit);
        // Counts STUB's coupons for this number. Claiming through the red dialog must leave
        // exactly two.
        int coupons = 0;
        for (ApiStub.Coupon c : STUB.coupons) if (c.tel.equals(tel)) coupons++;
        assertEquals(2, coupons);
        // A new user goes on to RealNameActivity with isShow 1. This is the extra checkJump puts
        // on the blocking checks but not on the deposit screen.
        Intent real = next();
        assertEquals(RealNameActivity.class.getName(), real.getComponent().getClassName());
        assertEquals("1", real.getStringExtra("isShow"));
        // the check blocks: the login screen stays open under the real-name screen
        assertFalse(login.isFinishing());

        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.btn_quit);
        // Quitting asks for confirmation in the dialog tagged quit. Its positive button signs the
        // user out, stops push and starts the home screen.
        dialogClick(setting, "quit", R.id.tv_alert_positive);
        assertFalse(UserUtil.isLogin());
        assertTrue(JPushInterface.isPushStopped(setting));
        assertEquals(".ui.MainActivity", nextName());
    }

    @Test
    public void realNameByIdAndName() {
        login("13800001002", false);
        RealNameActivity real = start(RealNameActivity.class);
        type(real, R.id.et_real_name, "张三");
        type(real, R.id.et_real_cert, "11010519491231002X");
        click(real, R.id.btn_commit);
        ApiStub.User u = STUB.users.get("13800001002");
        // authtype records which check was done: 0 for name and ID number here, 1 for student and
        // 2 for company. The student and company checks also set their own field, xstate or
        // cstate, to 0.
        assertEquals("0", u.authtype);
        assertEquals("张三", u.name);
        // A passed ID check moves on to the deposit screen and closes its own screen.
        assertEquals(".ui.RechargeActivity", nextName());
        assertTrue(real.isFinishing());
    }

    @Test
    public void studentCheckWithGalleryPhoto() throws Exception {
        login("13800001003", false);
        RealNameActivity real = start(RealNameActivity.class);
        // tv_select_stu switches the screen to the student form, whose fields have _stu ids. The
        // gallery pick supplies the photo the form requires.
        click(real, R.id.tv_select_stu);
        type(real, R.id.et_real_name_stu, "李四");
        type(real, R.id.et_real_cert_stu, "11010519491231002X");
        type(real, R.id.et_school_stu, "第一中学");
        type(real, R.id.et_number_stu, "S001");
        pick(real, R.id.tv_add_stu_photo, "从相册选择");
        click(real, R.id.btn_commit);
        ApiStub.User u = STUB.users.get("13800001003");
        assertEquals("1", u.authtype);
        assertEquals("0", u.xstate);
        // The pending student check shows the success panel and hides tv_real_other.
        assertTrue(real.findViewById(R.id.layout_stu_success).isShown());
        assertFalse(real.findViewById(R.id.tv_real_other).isShown());
    }

    @Test
    public void companyCheckWithCameraPhoto() throws Exception {
        login("13800001004", false);
        RealOtherActivity other = start(RealOtherActivity.class);
        type(other, R.id.et_real_name_stu, "王五");
        type(other, R.id.et_real_cert_stu, "11010519491231002X");
        type(other, R.id.et_school_stu, "某某公司");
        type(other, R.id.et_number_stu, "E002");
        pick(other, R.id.tv_add_stu_photo, "拍照");
        click(other, R.id.btn_commit);
        ApiStub.User u = STUB.users.get("13800001004");
        assertEquals("2", u.authtype);
        assertEquals("0", u.cstate);
        assertTrue(other.findViewById(R.id.layout_stu_success).isShown());
        // Back from the company screen returns to the home screen.
        click(other, R.id.tv_back);
        assertEquals(".ui.MainActivity", nextName());
    }

    @Test
    public void unreadablePictureIsRefusedAndNothingIsUploaded() throws Exception {
        ApiStub.User u = login("13800001009", false);
        int uploads = STUB.uploads.size();
        // The file is never written, so decoding this uri fails. Both the avatar and the check
        // photo must stop at 图片处理失败.
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        UserInfoActivity info = start(UserInfoActivity.class);
        String icon = u.icon;
        choose(info, R.id.iv_head, gone);
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        assertEquals(icon, u.icon);

        RealOtherActivity other = start(RealOtherActivity.class);
        type(other, R.id.et_real_name_stu, "王五");
        type(other, R.id.et_real_cert_stu, "11010519491231002X");
        type(other, R.id.et_school_stu, "某某公司");
        type(other, R.id.et_number_stu, "E002");
        choose(other, R.id.tv_add_stu_photo, gone);
        click(other, R.id.btn_commit);
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", u.authtype);
        // Neither attempt changes the user or reaches STUB's uploads: authtype stays empty and the
        // upload count is unchanged.
        assertEquals(uploads, STUB.uploads.size());
    }

    @Test
    public void depositUnpaidByAlipayAndWeChatThenPaidStartsCar() {
        String tel = "13800001005";
        ApiStub.User u = login(tel, false);
        // a checked student pays the deposit too
        u.authtype = "1";
        u.xstate = "0";
        // the gate before a ride sends a user without deposit to the deposit screen
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                UserUtil.checkJump((Map<String, Object>) object, false);
            }
        });
        run(1000);
        RechargeActivity recharge = start(RechargeActivity.class, next());
        assertTrue(texts(recharge).contains("¥99.00"));

        // The first commit uses the default payment, recorded with ptype 1, and toasts 正常调起支付.
        // Ticking cb_money_ali switches to Alipay, recorded with ptype 0, which answers with a
        // failure.
        click(recharge, R.id.btn_commit);
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        click(recharge, R.id.cb_money_ali);
        click(recharge, R.id.btn_commit);
        until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // Alipay's answer comes from the pay thread
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment starts no screen and leaves the deposit at zero.
        assertNull(next());
        List<ApiStub.Payment> mine = new ArrayList<>();
        for (ApiStub.Payment p : STUB.payments) if (p.tel.equals(tel)) mine.add(p);
        assertEquals("deposit 1 deposit 0", mine.get(0).kind + " " + mine.get(0).ptype + " " + mine.get(1).kind + " " + mine.get(1).ptype);
        assertEquals(0, u.deposit.signum());

        // paid by WeChat: the test marks it paid and hands the app the SDK's answer
        mine.get(0).paid = true;
        // The answer is built the way the WeChat SDK delivers one: an ERR_OK PayResp written into
        // a bundle and sent by MMessageActV2 to WXPayEntryActivity in this package. The intent
        // that send starts is then run as that screen.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "cn.ixsalin.zc";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        start(WXPayEntryActivity.class, next());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // With the deposit now paid, the home screen sends the user straight on to
        // StartCarActivity.
        start(MainActivity.class, next());
        assertEquals(".ui.StartCarActivity", nextName());
        // BigDecimal.equals compares scale too, so the deposit must be stored as 99.00; 99.0 or 99
        // would fail.
        assertEquals(new BigDecimal("99.00"), u.deposit);
    }

    /**
     * Native graphics mode decodes real pixels, which the final comparison of the drawn avatar
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userCentreTotalsAndNewAvatarFromCameraAndGallery() throws Exception {
        ApiStub.User u = login("13800001006", true);
        u.rideMinutes = 42;
        u.saved = new BigDecimal("7.60");
        u.point = 15;
        UserInfoActivity info = start(UserInfoActivity.class);
        // The totals shown come from the user's fields: 42 minutes shows as 42, savings of 7.60
        // show as the whole number 8, and the points follow the 我的积分： label.
        assertEquals("42", text(info, R.id.tv_total_riding));
        assertEquals("8", text(info, R.id.tv_saving_fare));
        assertEquals("我的积分：15", text(info, R.id.tv_integral));
        assertEquals("13800001006", text(info, R.id.tv_tel));

        // Each photo source uploads a new file and sets it as the icon, so the gallery icon must
        // differ from the camera one.
        pick(info, R.id.iv_head, "拍照");
        String camera = u.icon;
        assertTrue(STUB.uploads.contains(camera));
        pick(info, R.id.iv_head, "从相册选择");
        assertTrue(STUB.uploads.contains(u.icon));
        assertFalse(camera.equals(u.icon));
        // the centre draws the uploaded picture, fetched from the stand-in, in place of the default head
        ImageView head = info.findViewById(R.id.iv_head);
        // Glide loads in the background, so the test waits for its drawable. The uploaded file is
        // decoded in RGB_565, the config requested here to match what Glide draws, and then one
        // pixel from each bitmap is compared.
        until(() -> head.getDrawable() instanceof GlideDrawable);
        BitmapFactory.Options asGlide = new BitmapFactory.Options();
        asGlide.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(STUB.uri() + u.icon).openStream(), null, asGlide);
        assertEquals(uploaded.getPixel(0, 0), ((GlideBitmapDrawable) head.getDrawable().getCurrent()).getBitmap().getPixel(4, 4));
    }

    @Test
    public void notificationsOffPromptOpensAppSettings() {
        login("13800001007", true);
        Context app = RuntimeEnvironment.getApplication();
        // With notifications switched off, the map-loaded callback leads to the dialog tagged
        // noti. Its positive button opens this app's details page in the system settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start(MainActivity.class);
        main.onMapLoaded();
        run(1000);
        dialogClick(main, "noti", R.id.tv_alert_positive);
        Intent settings = next();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", "cn.ixsalin.zc", null), settings.getData());
    }

    @Test
    public void homeScreenChecksForUpgrade() {
        // Bugly checks by itself no more: the home screen's own check runs, and the screen goes on
        assertTrue(Beta.autoInit);
        assertFalse(Beta.autoCheckUpgrade);
        MainActivity main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.btn_into_point).isShown());
        // next is drained until it returns null, and no started screen may belong to Bugly's own
        // classes.
        for (Intent i; (i = next()) != null; ) {
            assertFalse(i.getComponent().getClassName().startsWith("com.tencent.bugly"));
        }
    }

    // ---- the rules ----

    @Test
    public void checkJumpSendsTheUserToTheBlockingCheck() {
        // Each row holds authtype, xstate, cstate, dstate and fromLogin, then the expected return
        // value and screen. A passed student or company check (xstate or cstate 0) with dstate 1
        // returns true and opens nothing. An ID check with dstate 0 opens the deposit screen. The
        // remaining rows open a check screen and return false.
        Object[][] cases = {
                // authtype, xstate, cstate, dstate, fromLogin: the answer and the screen opened
                {"", "", "", "1", false, false, RealNameActivity.class},
                {"1", "1", "", "1", true, false, RealNameActivity.class},
                {"2", "", "2", "1", false, false, RealOtherActivity.class},
                {"0", "", "", "0", false, false, RechargeActivity.class},
                {"1", "0", "", "1", false, true, null},
                {"2", "", "0", "1", false, true, null},
        };
        for (Object[] c : cases) {
            Map<String, Object> map = new HashMap<>();
            map.put("authtype", c[0]);
            map.put("xstate", c[1]);
            map.put("cstate", c[2]);
            map.put("dstate", c[3]);
            assertEquals(c[5], UserUtil.checkJump(map, (Boolean) c[4]));
            // checkJump keeps the map as the user map, which shows in its cstate matching the
            // row's.
            assertEquals(c[2], UserUtil.getUserMap().get("cstate"));
            Intent intent = next();
            if (c[6] == null) {
                assertNull(intent);
                continue;
            }
            assertEquals(((Class<?>) c[6]).getName(), intent.getComponent().getClassName());
            // The blocking checks carry isShow 1, and the deposit screen gets no isShow extra.
            assertEquals(c[6] == RechargeActivity.class ? null : "1", intent.getStringExtra("isShow"));
            // no screen is open: the check starts its screen as a new task
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void screensRefuseEmptyFields() {
        login("13800001008", false);
        PhoneRegisterActivity login = start(PhoneRegisterActivity.class);
        // getCode and commit are called directly. Each refuses its empty field with a toast.
        login.getCode();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "13800001008");
        login.commit();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        RealNameActivity real = start(RealNameActivity.class);
        click(real, R.id.btn_commit);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(real, R.id.et_real_name, "张三");
        click(real, R.id.btn_commit);
        assertEquals("请输入您的证件号码", ShadowToast.getTextOfLatestToast());

        // Both check screens, with every field filled in but no photo, refuse with 请上传证件照片. The
        // student form on RealNameActivity is switched on first.
        for (Activity screen : new Activity[]{start(RealNameActivity.class), start(RealOtherActivity.class)}) {
            if (screen instanceof RealNameActivity) click(screen, R.id.tv_select_stu);
            type(screen, R.id.et_real_name_stu, "李四");
            type(screen, R.id.et_real_cert_stu, "11010519491231002X");
            type(screen, R.id.et_school_stu, "某某");
            type(screen, R.id.et_number_stu, "N1");
            click(screen, R.id.btn_commit);
            assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms changes the user: authtype stays empty.
        assertEquals("", STUB.users.get("13800001008").authtype);
    }

    // ---- helpers ----

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Picks the picture at uri from the gallery, through the view that opens the photo sheet. */
    private static void choose(Activity activity, int id, Uri uri) {
        // The view opens a photo sheet, which is the dialog found with an empty tag. The sheet's
        // gallery entry starts a request for a result. The test answers that request with
        // RESULT_OK and the uri, then calls run(1500) so the screen can handle the picture.
        click(activity, id);
        tap(dialog(activity, ""), "从相册选择");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        run(1500);
    }

    private static void dialogClick(Activity activity, String tag, int id) {
        // Finds the dialog by tag and clicks the view with the given id inside it. Then run(1000)
        // lets whatever the click started settle.
        dialog(activity, tag).findViewById(id).performClick();
        run(1000);
    }
}
