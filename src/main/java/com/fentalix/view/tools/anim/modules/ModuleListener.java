package com.fentalix.view.tools.anim.modules;

/**
 * Callbacks for press, move, lift and click events on a module.
 */
public abstract interface ModuleListener {
    public abstract void onClicked(Module module);

    public abstract void onPressed(Module module, int x, int y);

    public abstract void onLifted(Module module);

    public abstract void onMoved(Module module, int x, int y);
}
