package com.fentalix.screensaver.controler.util;

/**
 * 指示升级的结果。<br/>
 *
 */

public interface UpdateResultListener {
    /**
     * 升级检查结果回调接口
     * @param updated true为有更新，false为无更新
     */
    public void onResult(boolean updated);
}
