package com.fentalix.controler.tools.dialog;

final class DialogState {

    String title;
    boolean enabled;
    String label;

    /**
     * The provider argument is not stored; only the label is kept.
     */
    public DialogState(ShareProvider provider, String label) {
        super();
        this.label = label;
    }

}
