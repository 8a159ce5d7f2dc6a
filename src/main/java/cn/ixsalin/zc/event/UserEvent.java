/*
 * Carries an event code in msg, an optional string in value and an optional map in data. The int
 * constants are the codes: two groups of small whole numbers and a group written as hex.
 */
package cn.ixsalin.zc.event;

import java.util.HashMap;

public class UserEvent {

	public static final int CONNECTED = 1;
	public static final int DISCONNECTED = 2;
	public static final int NEED_REG = 3;
	public static final int NEED_CONN = 4;
	public static final int LOGOUT = 5;
	public static final int JXYSQD = 6;//接收验收清单


	public static final int REG_YS_SUC = 9;
	public static final int REG_YS_FAL = 10;
	public static final int SCANRESULT = 11;
	public static final int NET_START = 12;


	public static final int B1 = 0xb1;
	public static final int B2 = 0xb2;
	public static final int B3 = 0xb3;
	public static final int B5 = 0xb5;
	public static final int BD = 0xbd;

	/**
	 * Stays null unless a caller assigns it, and toString then prints data=null.
	 */
	public HashMap<String, Object> data = null;
	public int msg;
	public String value;

	/**
	 * Only msg and value are set here, so data has to be filled in afterwards if needed.
	 */
	public UserEvent(int msg, String value) {
		this.msg = msg;
		this.value = value;
	}

	@Override
	public String toString() {
		return "UserEvent{" +
				"data=" + data +
				", msg=" + msg +
				", value='" + value + '\'' +
				'}';
	}
}
