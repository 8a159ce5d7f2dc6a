package cn.ixsalin.zc.common;

import java.nio.charset.Charset;
import java.util.UUID;

import cn.ixsalin.zc.event.UserEvent;
import cn.ixsalin.zc.util.RxBus;
import cn.ixsalin.zc.util.SharePreUtil;

/**
 * The lock's commands and answers over the GATT link that BleScan holds.
 *
 * Link: one service SERVICE_UUID; the app writes frames to WRITE_UUID (write property) and the
 * lock answers by notifications on NOTIFY_UUID.
 *
 * Frame (both ways): one command byte, then its data as ASCII text.
 * App to lock:
 *   B1             ask for the state
 *   B2             start the bike
 *   B3             lock and arm it (设防)
 *   B5 + lock id   register this phone with the lock (the lock id is config "bleId")
 *   BD + lock id   log in
 * Lock to app, posted on RxBus as UserEvent(command, data text):
 *   03             not registered: the app answers B5
 *   04             needs a login: the app answers BD
 *   01             ready (registered and logged in): the link counts as connected (state 3)
 *   02             refused: the link is dropped (UserEvent 2)
 *   0C             started
 *   B1 + flags     the state, at least four characters "0"/"1": [0] armed, [3] started
 *   any other code (09/0A register result, B2, B3, B5, BD acknowledgements) is posted as it is.
 * The lock speaks first once its notifications are on (03, 04 or 01).
 */
public class BleService {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");

    private static final Charset ASCII = Charset.forName("US-ASCII");

    public static void getState() {
        send(UserEvent.B1, "");
    }

    public static void register() {
        send(UserEvent.B5, SharePreUtil.getPreferences("config").getString("bleId"));
    }

    public static void login() {
        send(UserEvent.BD, SharePreUtil.getPreferences("config").getString("bleId"));
    }

    public static void start() {
        send(UserEvent.B2, "");
    }

    public static void alert() {
        send(UserEvent.B3, "");
    }

    private static void send(int cmd, String data) {
        byte[] text = data.getBytes(ASCII);
        byte[] frame = new byte[text.length + 1];
        frame[0] = (byte) cmd;
        System.arraycopy(text, 0, frame, 1, text.length);
        BleScan.mbleManager.write(frame);
    }

    /**
     * A notification frame from the lock.
     */
    static void onFrame(byte[] frame) {
        if (frame == null || frame.length == 0) {
            return;
        }
        int cmd = frame[0] & 0xFF;
        String value = new String(frame, 1, frame.length - 1, ASCII);
        if (cmd == UserEvent.DISCONNECTED) {
            BleScan.mbleManager.disconnect();
            return;
        }
        if (cmd == UserEvent.CONNECTED) {
            BleScan.mbleManager.connectstate.set(3);
        }
        RxBus.getDefault().post(new UserEvent(cmd, value));
    }
}
