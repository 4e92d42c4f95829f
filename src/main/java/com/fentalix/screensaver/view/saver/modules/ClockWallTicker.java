/*
 * Runnable that, each time it runs, reads the current TIME info from InforCenter, recomputes the
 * owning ClockWallModule's hand angles, and reposts the module's tickTask on its handler one
 * second later, repeating until reset removes it.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.tool.infor.temp.InforCenter;
import com.fentalix.tool.infor.temp.InforCenter.Concern;
import com.fentalix.tool.infor.temp.TimeInfo;

final class ClockWallTicker implements Runnable {
	private ClockWallModule clockWall;

	ClockWallTicker(ClockWallModule module) {
		this.clockWall = module;
	}

	@Override
	public void run() {
		InforCenter centers = InforCenter.getInstance(null);
		TimeInfo info = (TimeInfo) centers.getInfo(Concern.TIME);
		clockWall.updateAngles(info);
		clockWall.handler.postDelayed(clockWall.tickTask, 1000L);
	}
}
