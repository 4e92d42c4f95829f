/*
 * Adds a resource to the manager's classified list, resolving it through resourceById so one
 * instance per id is shared. A cached instance marked "downloaded" first takes the incoming type,
 * version, download point, resource and name; any other cached instance is added as it is, and an
 * unknown resource is registered, then added.
 */
package com.fentalix.screensaver.controler.content;

final class MergeScreenResourceTask implements Runnable {
	private ScreenResourceManager owner;
	private final CommonResource resource;

	MergeScreenResourceTask(ScreenResourceManager owner,
			CommonResource resource) {
		super();
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public final void run() {
		CommonResource cached = (CommonResource) this.owner.resourceById.get(this.resource
				.getResourceId());

		if (cached != null) {
			if ("downloaded".equals(cached.isResourceCanUse())) {
				cached.setResourceType(this.resource.getResourceType());
				cached.setVersion(this.resource.getVersion());
				cached.setDownloadPoint(this.resource.getDownloadPoint());
				cached.setResource(this.resource.getResource());
				cached.setResourceName(this.resource.getResourceName());
				this.owner.classifiedResources.add(cached);
			} else {
				this.owner.classifiedResources.add(cached);
			}
		} else {
			this.owner.resourceById.put(this.resource.getResourceId(),
					this.resource);
			this.owner.classifiedResources.add(this.resource);
		}
	}
}
