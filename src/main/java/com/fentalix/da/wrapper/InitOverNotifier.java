/*
 * Runnable that passes the FIRST_DA_TYPE platform's ad key to the manager's init listener, when
 * there is one, and then calls checkTask with null.
 */
package com.fentalix.da.wrapper;

final class InitOverNotifier implements Runnable {
	private DaManager owner;

	InitOverNotifier(DaManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.callback != null) {
			owner.callback.onAdInitOver(owner.getPlatform("FIRST_DA_TYPE").getAdKey());
		}
		owner.checkTask(null);
	}

}
