/*
 * Keeps one process-wide BleManager that finds the rented bike's lock and holds the GATT link to
 * it. BleScan is the handle each screen creates; it builds the manager on first use and passes
 * scan, state and adapter calls on to it. A link is made in this order: scan, a match in onLeScan,
 * connectGatt, onConnectionStateChange, then onServicesDiscovered, which switches notifications
 * on. After that, onCharacteristicChanged hands each frame to BleService.onFrame. connectstate and
 * mGatt are shared by the scan callback, the GATT callbacks and the callers, so every method that
 * changes them is synchronized, and each GATT callback compares its gatt with mGatt to ignore
 * links that are already closed.
 */
package cn.ixsalin.zc.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.util.RxBus;
import cn.ixsalin.zc.util.SharePreUtil;

/**
 * Finds the lock of the rented bike (config "bleId", its address or its advertised name) and
 * links to it over GATT. The link is shared by every screen through mbleManager.
 *
 * States of connectstate: 0 idle, 1 scanning, 2 connecting or handshake (set at connectGatt),
 * 3 connected (the lock said ready), 100 closed by hand (artifClose: no rescan on MainActivity's
 * resume).
 */
public class BleScan {

    /**
     * Static so every BleScan and BleService reaches the same link; only the first constructor
     * call assigns it.
     */
    public static BleManager mbleManager;

    private final Activity mActivity;

    public BleScan(Activity activity) {
        mActivity = activity;
        if (mbleManager == null) {
            // Built on the application context, so the shared manager does not keep this first
            // activity.
            mbleManager = new BleManager(activity.getApplicationContext());
        }
    }

    /**
     * Takes the adapter again and asks the user to turn Bluetooth on when it is off.
     */
    public void initBle() {
        // Reads the adapter again before checking it; a null adapter (a device without Bluetooth)
        // skips the prompt.
        mbleManager.initAdapter();
        if (mbleManager.bluetoothAdapter != null && !mbleManager.bluetoothAdapter.isEnabled()) {
            mActivity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    public void scanLeDevice(boolean enable) {
        if (enable) {
            mbleManager.scan();
        } else {
            mbleManager.stopScan();
        }
    }

    public int getBleState() {
        // Gives one of the codes listed above, for example 3 once the lock has sent 01.
        return mbleManager.connectstate.get();
    }

    public static class BleManager extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {

        /**
         * Ten seconds in milliseconds, the delay of the timeout that scan posts.
         */
        private static final long SCAN_PERIOD = 10000;
        private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

        public BluetoothAdapter bluetoothAdapter;
        /**
         * Atomic because the scan callback, the GATT callbacks and the screens all read and set
         * it.
         */
        public final AtomicInteger connectstate = new AtomicInteger(0);

        private final Context mContext;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Kept as a single Runnable so that removeCallbacks in stopScan cancels exactly the
         * pending timeout.
         */
        private final Runnable mScanTimeout = this::stopScan;
        /**
         * The lock id read at the last scan; onLeScan compares it with the device address ignoring
         * case and with the advertised name exactly.
         */
        private String mTarget;
        /**
         * Non-null from connectGatt until close; volatile so that write and the callbacks see
         * close clear it.
         */
        private volatile BluetoothGatt mGatt;
        private volatile BluetoothGattCharacteristic mWrite;

        BleManager(Context context) {
            mContext = context;
            initAdapter();
        }

        void initAdapter() {
            bluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }

        /**
         * Scans for up to SCAN_PERIOD unless a scan or a link is already there, Bluetooth is off
         * or no bike is rented.
         */
        synchronized void scan() {
            // Read again at each scan, so a newly rented bike is picked up; an empty id means
            // there is no rental and no scan.
            mTarget = SharePreUtil.getPreferences("config").getString("bleId");
            if (TextUtils.isEmpty(mTarget) || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()
                    || mGatt != null || connectstate.get() == 1) {
                return;
            }
            // Set before startLeScan so that results arriving at once pass the state-1 check in
            // onLeScan.
            connectstate.set(1);
            if (bluetoothAdapter.startLeScan(this)) {
                mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
            } else {
                // The adapter refused to start, so the state goes back to idle and a later scan
                // can try again.
                connectstate.set(0);
            }
        }

        synchronized void stopScan() {
            mHandler.removeCallbacks(mScanTimeout);
            // compareAndSet lets stopScan run any number of times and leaves states 2, 3 and 100
            // as they are; only a real scan is stopped on the adapter.
            if (connectstate.compareAndSet(1, 0)) {
                bluetoothAdapter.stopLeScan(this);
            }
        }

        @Override
        public synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Drops results that come after the scan has ended and those from any other device.
            if (connectstate.get() != 1
                    || !(mTarget.equalsIgnoreCase(device.getAddress()) || mTarget.equals(device.getName()))) {
                return;
            }
            // stopScan runs while the state is still 1, so its compareAndSet stops the adapter;
            // only then does 2 mark the handshake.
            stopScan();
            connectstate.set(2);
            // With autoConnect false this is a direct attempt; its outcome arrives in
            // onConnectionStateChange.
            mGatt = device.connectGatt(mContext, false, this);
        }

        /**
         * Drops the link; a link that was started is reported as UserEvent 2.
         */
        public void disconnect() {
            // close(0) returns true only when a link existed, so calling this without a link posts
            // nothing.
            if (close(0)) {
                RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, ""));
            }
        }

        /**
         * Closes the scan and the link by hand, silently, until the next disconnect or scan.
         */
        public void artifClose() {
            // scan checks only for state 1, so a later scan still runs from 100 and overwrites it.
            close(100);
        }

        private synchronized boolean close(int state) {
            // Runs first, while the state may still be 1, so that a running scan is really stopped
            // before the new state is set.
            stopScan();
            // mGatt is taken and cleared before the link is dropped, so the callbacks that follow
            // fail the gatt == mGatt check and do not call disconnect again.
            BluetoothGatt gatt = mGatt;
            mGatt = null;
            mWrite = null;
            connectstate.set(state);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            return gatt != null;
        }

        /**
         * Reads each volatile field once. Returns false before services are found, after close, or
         * when the stack refuses the write.
         */
        boolean write(byte[] frame) {
            BluetoothGatt gatt = mGatt;
            BluetoothGattCharacteristic write = mWrite;
            if (gatt == null || write == null) {
                return false;
            }
            write.setValue(frame);
            return gatt.writeCharacteristic(write);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Ignores callbacks from a link that has already been closed or replaced.
            if (gatt != mGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else {
                // Any failed status or dropped link ends in disconnect, which posts DISCONNECTED.
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != mGatt) {
                return;
            }
            BluetoothGattService service = gatt.getService(BleService.SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleService.NOTIFY_UUID);
            // The link is usable only when both the notify and the write characteristic exist;
            // otherwise it is dropped.
            if (notify == null || service.getCharacteristic(BleService.WRITE_UUID) == null) {
                disconnect();
                return;
            }
            mWrite = service.getCharacteristic(BleService.WRITE_UUID);
            // Notifications on: the lock then sends its first frame.
            gatt.setCharacteristicNotification(notify, true);
            // Writing this descriptor is what makes the lock send; setCharacteristicNotification
            // on its own only turns on delivery inside the phone.
            BluetoothGattDescriptor ccc = notify.getDescriptor(CCC_UUID);
            if (ccc != null) {
                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(ccc);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only notifications on NOTIFY_UUID from the current link count as lock frames.
            if (gatt == mGatt && BleService.NOTIFY_UUID.equals(characteristic.getUuid())) {
                BleService.onFrame(characteristic.getValue());
            }
        }
    }
}
