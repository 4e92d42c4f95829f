/*
 * Holds one app-market package name; the helper argument is not kept.
 */
package com.fentalix.controler.tools.dialog;

final class MarketInfo {
    String packageName;

    public MarketInfo(MarketHelper marketHelper, String packageName) {
        super();
        this.packageName = packageName;
    }
}
