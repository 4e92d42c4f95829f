/*
 * Merges a background into the manager's top list by name. A matching entry takes the incoming big
 * and small pictures and keeps its place; otherwise the background is appended, and one with a
 * null name is ignored.
 */
package com.fentalix.screensaver.controler.content;

final class UpdateBgResourceTask implements Runnable {
	private ScreenResourceManager owner;
	private final BgResource resource;

	UpdateBgResourceTask(ScreenResourceManager owner, BgResource resource) {
		super();
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public final void run() {
		if (this.resource.getName() != null) {
			for (int i = 0; i < this.owner.topResources.size(); i++)
				if (this.resource.getName().equals(
						((BgResource) this.owner.topResources.get(i)).getName())) {
					((BgResource) this.owner.topResources.get(i))
							.setBigPicture(this.resource.getBigPicture());
					((BgResource) this.owner.topResources.get(i))
							.setSmallPicture(this.resource.getSmallPicture());
					return;
				}
			this.owner.topResources.add(this.resource);
		}
	}
}
