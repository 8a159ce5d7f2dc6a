/*
 * Plays the app's Bluetooth lock link through Robolectric's GATT shadows. The test injects notify
 * frames as if from the lock and reads back the bytes the app wrote in reply. A frame is one
 * command byte followed by ASCII data. BleScan.mbleManager.connectstate is 2 once linked, 3 once
 * the lock reports it is connected, and 0 after loss. Frames also reach UserEvent subscribers on
 * RxBus.
 */
package cn.ixsalin.zc.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.ui.UseCarActivity;
import cn.ixsalin.zc.util.RxBus;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock link played through Robolectric's Bluetooth shadows, and the rules
 * of BleService's frames.
 */
public class LockTest extends AppTest {

    /** Checks the frame the app last wrote to the lock. */
    private static void wrote(BluetoothGatt gatt, int cmd, String data) {
        // The first byte is masked to 0-255, so a command above 0x7F, which Java reads as a
        // negative byte, still equals its int constant. The rest is decoded as ASCII, so data ""
        // means a one-byte frame.
        byte[] out = shadowOf(gatt).getLatestWrittenBytes();
        assertEquals(cmd, out[0] & 0xFF);
        assertEquals(data, new String(out, 1, out.length - 1, StandardCharsets.US_ASCII));
    }

    @Test
    public void rideScreenLinksRegistersLogsInStartsAlertsAndLosesTheLock() throws Exception {
        ApiStub.Bike bike = ride(login("13800003001", true), 0);
        BluetoothAdapter adapter = bluetooth(bike);
        ActivityController<UseCarActivity> c = Robolectric.buildActivity(UseCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseCarActivity.class)).setup();
        UseCarActivity screen = c.get();
        run(1000);
        TextView status = screen.findViewById(R.id.tv_ble_status);
        TextView start = screen.findViewById(R.id.tv_start_staus);
        assertEquals("未连接", status.getText().toString());
        BluetoothGatt gatt = link(adapter, bike.bleid);
        assertEquals(2, BleScan.mbleManager.connectstate.get());

        // The handshake: asked to register, the app answers B5 with the bike's bleid; asked to
        // connect, it answers BD with the bleid; told it is connected, it sends B1 with no data.
        frame(gatt, UserEvent.NEED_REG, "");
        wrote(gatt, UserEvent.B5, bike.bleid);
        frame(gatt, UserEvent.NEED_CONN, "");
        wrote(gatt, UserEvent.BD, bike.bleid);
        frame(gatt, UserEvent.CONNECTED, "");
        wrote(gatt, UserEvent.B1, "");
        assertEquals("已连接", status.getText().toString());
        assertEquals(3, BleScan.mbleManager.connectstate.get());
        // The lock's B1 answer sets the start label. Both 0000 here and 1000 after stopping show
        // 已上锁.
        frame(gatt, UserEvent.B1, "0000");
        assertEquals("已上锁", start.getText().toString());

        // The same view toggles. With the lock shut it writes B2, and after NET_START reports the
        // start it writes B3.
        click(screen, R.id.iv_car_start);
        wrote(gatt, UserEvent.B2, "");
        frame(gatt, UserEvent.NET_START, "");
        assertEquals("已启动", start.getText().toString());
        click(screen, R.id.iv_car_start);
        wrote(gatt, UserEvent.B3, "");
        frame(gatt, UserEvent.B1, "1000");
        assertEquals("已上锁", start.getText().toString());
        // Over Bluetooth: the stand-in's lock was never told.
        assertFalse(bike.locked);

        // Losing the link must reset the label, drop connectstate to 0 and close the GATT client.
        shadowOf(gatt).notifyDisconnection(bike.bleid);
        run(200);
        assertEquals("未连接", status.getText().toString());
        assertEquals(0, BleScan.mbleManager.connectstate.get());
        assertTrue(shadowOf(gatt).isClosed());
        // After destroy, no message with what 1 may remain queued on the screen's handler.
        c.pause().stop().destroy();
        // the ride clock stops with the screen
        assertFalse(((Handler) field(screen, "mHandler")).hasMessages(1));
    }

    @Test
    public void framesArePostedOrDropped() {
        ApiStub.Bike bike = ride(login("13800003002", true), 0);
        BluetoothAdapter adapter = bluetooth(bike);
        // A fresh manager is built and set scanning before the link, so this test does not depend
        // on a screen having created one.
        BleScan.mbleManager = new BleScan.BleManager(RuntimeEnvironment.getApplication());
        BleScan.mbleManager.scan();
        BluetoothGatt gatt = link(adapter, bike.bleid);
        List<UserEvent> events = new ArrayList<>();
        // Events are collected from RxBus. The finally block unsubscribes so that frames from
        // later tests do not land in this list.
        Subscription sub = RxBus.getDefault().toObservable(UserEvent.class).subscribe(events::add);
        try {
            // An empty frame is dropped; other codes pass as they are.
            BluetoothGattCharacteristic notify = gatt.getService(BleService.SERVICE_UUID).getCharacteristic(BleService.NOTIFY_UUID);
            // An empty value passed through the GATT callback must produce no event. That is why
            // the single event counted next is REG_YS_SUC with its data ok.
            notify.setValue(new byte[0]);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            frame(gatt, UserEvent.REG_YS_SUC, "ok");
            assertEquals(1, events.size());
            assertEquals(UserEvent.REG_YS_SUC, events.get(0).msg);
            assertEquals("ok", events.get(0).value);
            // Ready counts as connected; refused drops the link, reported as a disconnect.
            frame(gatt, UserEvent.CONNECTED, "");
            assertEquals(3, BleScan.mbleManager.connectstate.get());
            frame(gatt, UserEvent.DISCONNECTED, "");
            assertEquals(UserEvent.DISCONNECTED, events.get(events.size() - 1).msg);
            assertEquals(0, BleScan.mbleManager.connectstate.get());
            assertTrue(shadowOf(gatt).isClosed());
            // Unlinked, a command goes nowhere.
            assertFalse(BleScan.mbleManager.write(new byte[]{(byte) UserEvent.B1}));
        } finally {
            sub.unsubscribe();
        }
    }
}
