/*
 * Fills in the fault report, illegal-use report and feedback forms, then checks what each submit
 * sends to STUB or refuses. Accepted submits are checked through the last entry in STUB.reports,
 * read by lastReport, whose img must name a file in STUB.uploads. Refused submits are checked by
 * the latest toast and by STUB.reports keeping its size. Each test signs in with its own phone
 * number, which lastReport matches so that another test's report is not taken for this one.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fault and illegal-use reports, and the empty inputs the report forms refuse. */
public class ReportTest extends AppTest {

    @Test
    public void faultReportSendsDeviceTypeTextAndPhoto() throws Exception {
        login("13800004001", true);
        // The finalLat and finalLng extras come back as the report's lat and lng.
        FaultRepairActivity form = start(FaultRepairActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaultRepairActivity.class).putExtra("finalLat", "30.27").putExtra("finalLng", "120.15"));
        assertTrue(texts(form).contains("智能锁问题"));
        ((EditText) form.findViewById(R.id.et_deviceid)).setText("100002");
        // A fault type is chosen by tapping its label text.
        tap(form.getWindow().getDecorView(), "刹车失灵");
        // a rebound list still shows the tick
        ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        run(100);
        // After the list is rebound, the tapped fault's box must still be checked.
        assertTrue(((CheckBox) find(form.getWindow().getDecorView(), "刹车失灵")).isChecked());
        ((EditText) form.findViewById(R.id.et_desc)).setText("前刹没有反应");
        // Picks a photo through the album option, after which the preview is shown.
        pick(form, R.id.iv_desc_add, "从相册选择");
        assertTrue(form.findViewById(R.id.iv_desc).isShown());
        click(form, R.id.btn_commit);
        JSONObject r = lastReport("13800004001");
        assertEquals("UserService.feedback", r.getString("module"));
        // For the one chosen fault, ids is expected as "2,", and des puts the fault's label before
        // the typed text, joined by a space.
        assertEquals("100002|2,|刹车失灵 前刹没有反应|30.27|120.15", r.getString("deviceid") + "|" + r.getString("ids")
                + "|" + r.getString("des") + "|" + r.getString("lat") + "|" + r.getString("lng"));
        // The report's img must name a file that STUB received as an upload.
        assertTrue(STUB.uploads.contains(r.getString("img")));
        assertTrue(form.isFinishing());
    }

    @Test
    public void illegalReportSendsDeviceTextAndPhoto() throws Exception {
        login("13800004002", true);
        IllegalReportActivity form = start(IllegalReportActivity.class);
        ((EditText) form.findViewById(R.id.et_deviceid)).setText("100003");
        ((EditText) form.findViewById(R.id.et_desc)).setText("停在盲道上");
        // The counter shows the typed length, 5, out of 140.
        assertEquals("（5/140）", text(form, R.id.tv_desc_count));
        pick(form, R.id.iv_desc_add, "从相册选择");
        assertTrue(form.findViewById(R.id.iv_desc).isShown());
        click(form, R.id.btn_commit);
        JSONObject r = lastReport("13800004002");
        assertEquals("UserService.illegalReport|100003|停在盲道上",
                r.getString("module") + "|" + r.getString("deviceid") + "|" + r.getString("des"));
        assertTrue(STUB.uploads.contains(r.getString("img")));
        assertTrue(form.isFinishing());
    }

    /** Empty or too long inputs stay on the form with a toast, and nothing reaches the stand-in. */
    @Test
    public void emptyInputsAreRefused() {
        login("13800004003", true);
        // Kept so the end of the test can check that no refused submit reached STUB.
        int reports = STUB.reports.size();
        FaultRepairActivity fault = start(FaultRepairActivity.class);
        click(fault, R.id.btn_commit);
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());
        ((EditText) fault.findViewById(R.id.et_deviceid)).setText("100001");
        ((EditText) fault.findViewById(R.id.et_desc)).setText(new String(new char[141]).replace('\0', '坏'));
        click(fault, R.id.btn_commit);
        assertEquals("补充说明最大只能输入140个字", ShadowToast.getTextOfLatestToast());
        assertFalse(fault.isFinishing());

        IllegalReportActivity illegal = start(IllegalReportActivity.class);
        ((EditText) illegal.findViewById(R.id.et_deviceid)).setText("  ");
        click(illegal, R.id.btn_commit);
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());

        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.btn_commit);
        // Feedback checks run in order: first the type, then the description, then the phone.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        click(feedback, R.id.tv_type);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他问题");
        click(feedback, R.id.btn_commit);
        assertEquals("请填写具体的问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("太少了");
        click(feedback, R.id.btn_commit);
        assertEquals("请填写您的联系电话", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, STUB.reports.size());
    }

    private static JSONObject lastReport(String tel) {
        // Reads the report under STUB's lock and checks its user, so the report found belongs to
        // this test.
        synchronized (STUB) {
            JSONObject r = STUB.reports.get(STUB.reports.size() - 1);
            assertEquals(tel, r.getString("user"));
            return r;
        }
    }
}
