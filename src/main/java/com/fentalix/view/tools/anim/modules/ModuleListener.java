package com.fentalix.view.tools.anim.modules;

/**
 * Callbacks for press, release, show and hide events on a module.
 */
public abstract interface ModuleListener {
    public abstract void onShown(Module module);

    public abstract void onPressed(Module module, int x, int y);

    public abstract void onHidden(Module module);

    public abstract void onReleased(Module module, int x, int y);
}
