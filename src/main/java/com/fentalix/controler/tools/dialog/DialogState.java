/*
 * Mutable record of a share entry's title, enabled flag, label and channel id; the constructor
 * sets only the label.
 */
package com.fentalix.controler.tools.dialog;

public final class DialogState {

    public String title;
    public boolean enabled;
    public String label;
    // 分享渠道（ShareType）
    public int channelId;

    public DialogState(ShareProvider provider, String label) {
        super();
        this.label = label;
    }

}
