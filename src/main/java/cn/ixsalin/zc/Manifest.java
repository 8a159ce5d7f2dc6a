/*
 * Exposes the custom JPush message permission name as a string constant.
 */
package cn.ixsalin.zc;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.ixsalin.zc.permission.JPUSH_MESSAGE";
    }
}
