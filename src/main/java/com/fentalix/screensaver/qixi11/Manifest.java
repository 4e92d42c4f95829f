/*
 * Holds one permission name as a compile-time constant.
 */
package com.fentalix.screensaver.qixi11;

public final class Manifest {
    public static final class permission {
        public static final String GET_QRCODE_INFO = "com.tencent.mm.permission.GET_QRCODE_INFO";
    }
}
