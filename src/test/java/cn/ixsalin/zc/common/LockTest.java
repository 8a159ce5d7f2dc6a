package cn.ixsalin.zc.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import apistub.ApiStub;
import cn.ixsalin.zc.AppTest;
import cn.ixsalin.zc.R;
import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.ui.UseCarActivity;
import cn.ixsalin.zc.util.RxBus;
import cn.ixsalin.zc.util.SharePreUtil;
import rx.Subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock link (issue 11, job 10) played through Robolectric's Bluetooth shadows, and the rules
 * of BleService's frames.
 */
public class LockTest extends AppTest {

    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private ShadowBluetoothGatt lock;
    private BluetoothGattCharacteristic notify;

    /** Bluetooth on, a ride on a free bike at the stand-in, its lock id stored as a scan stores it. */
    private ApiStub.Bike ride(String tel) {
        ApiStub.User u = login(tel, true);
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        synchronized (STUB) {
            for (ApiStub.Bike b : STUB.bikes) {
                if (b.order != null || !b.online || b.range < 1) continue;
                ApiStub.Order o = new ApiStub.Order();
                o.id = "L" + tel;
                o.tel = u.tel;
                o.bike = b;
                o.start = System.currentTimeMillis();
                STUB.orders.add(o);
                b.order = o;
                b.locked = false;
                SharePreUtil.getPreferences("config").putString("bleId", b.bleid);
                return b;
            }
        }
        throw new IllegalStateException("no free bike");
    }

    private static void free(ApiStub.Bike bike) {
        synchronized (STUB) {
            bike.order.state = "2";
            bike.order = null;
        }
    }

    /** The lock answers the scan, takes the GATT link and turns its notifications on. */
    private void link(String bleId) {
        BluetoothDevice dev = adapter.getRemoteDevice(bleId);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(dev, -60, new byte[0]);
        gatt = shadowOf(dev).getBluetoothGatts().get(0);
        BluetoothGattService svc = new BluetoothGattService(BleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        svc.addCharacteristic(new BluetoothGattCharacteristic(BleService.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(BleService.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        svc.addCharacteristic(notify);
        lock = shadowOf(gatt);
        lock.addDiscoverableService(svc);
        lock.allowCharacteristicNotification(notify);
        lock.notifyConnection(dev.getAddress());
    }

    private void frame(int cmd, String data) {
        byte[] text = data.getBytes(StandardCharsets.US_ASCII);
        byte[] value = new byte[text.length + 1];
        value[0] = (byte) cmd;
        System.arraycopy(text, 0, value, 1, text.length);
        notify.setValue(value);
        lock.getGattCallback().onCharacteristicChanged(gatt, notify);
        run(200);
    }

    private void wrote(int cmd, String data) {
        byte[] out = lock.getLatestWrittenBytes();
        assertEquals(cmd, out[0] & 0xFF);
        assertEquals(data, new String(out, 1, out.length - 1, StandardCharsets.US_ASCII));
    }

    @Test
    public void rideScreenLinksRegistersLogsInStartsAlertsAndLosesTheLock() {
        ApiStub.Bike bike = ride("13800003001");
        ActivityController<UseCarActivity> c = Robolectric.buildActivity(UseCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseCarActivity.class)).setup();
        UseCarActivity screen = c.get();
        run(1000);
        TextView status = screen.findViewById(R.id.tv_ble_status);
        TextView start = screen.findViewById(R.id.tv_start_staus);
        assertEquals("未连接", status.getText().toString());
        link(bike.bleid);
        assertEquals(2, BleScan.mbleManager.connectstate.get());

        frame(UserEvent.NEED_REG, "");
        wrote(UserEvent.B5, bike.bleid);
        frame(UserEvent.NEED_CONN, "");
        wrote(UserEvent.BD, bike.bleid);
        frame(UserEvent.CONNECTED, "");
        wrote(UserEvent.B1, "");
        assertEquals("已连接", status.getText().toString());
        assertEquals(3, BleScan.mbleManager.connectstate.get());
        frame(UserEvent.B1, "0000");
        assertEquals("已上锁", start.getText().toString());

        click(screen, R.id.iv_car_start);
        wrote(UserEvent.B2, "");
        frame(0x0C, "");
        assertEquals("已启动", start.getText().toString());
        click(screen, R.id.iv_car_start);
        wrote(UserEvent.B3, "");
        frame(UserEvent.B1, "1000");
        assertEquals("已上锁", start.getText().toString());
        // Over Bluetooth: the stand-in's lock was never told.
        assertFalse(bike.locked);

        lock.notifyDisconnection(bike.bleid);
        run(200);
        assertEquals("未连接", status.getText().toString());
        assertEquals(0, BleScan.mbleManager.connectstate.get());
        assertTrue(lock.isClosed());
        c.pause().stop().destroy();
        free(bike);
    }

    @Test
    public void framesAreAnsweredOncePostedOrDropped() {
        ApiStub.Bike bike = ride("13800003002");
        BleScan.mbleManager = new BleScan.BleManager(RuntimeEnvironment.getApplication());
        BleScan.mbleManager.scan();
        link(bike.bleid);
        List<UserEvent> events = new ArrayList<>();
        Subscription sub = RxBus.getDefault().toObservable(UserEvent.class).subscribe(events::add);
        try {
            // The first frame is answered once, however many screens answer it.
            frame(UserEvent.NEED_REG, "");
            BleService.register();
            wrote(UserEvent.B5, bike.bleid);
            BleService.start();
            BleService.register();
            wrote(UserEvent.B2, "");
            // A state frame shorter than four flags and an empty frame are dropped; other codes pass.
            frame(UserEvent.B1, "01");
            notify.setValue(new byte[0]);
            lock.getGattCallback().onCharacteristicChanged(gatt, notify);
            frame(UserEvent.REG_YS_SUC, "ok");
            assertEquals(2, events.size());
            assertEquals(UserEvent.REG_YS_SUC, events.get(1).msg);
            assertEquals("ok", events.get(1).value);
            // Ready counts as connected; refused drops the link, reported as a disconnect.
            frame(UserEvent.CONNECTED, "");
            assertEquals(3, BleScan.mbleManager.connectstate.get());
            frame(UserEvent.DISCONNECTED, "");
            assertEquals(UserEvent.DISCONNECTED, events.get(events.size() - 1).msg);
            assertEquals(0, BleScan.mbleManager.connectstate.get());
            assertTrue(lock.isClosed());
            // Unlinked, a command goes nowhere.
            assertFalse(BleScan.mbleManager.write(new byte[]{(byte) UserEvent.B1}));
        } finally {
            sub.unsubscribe();
            free(bike);
        }
    }
}
