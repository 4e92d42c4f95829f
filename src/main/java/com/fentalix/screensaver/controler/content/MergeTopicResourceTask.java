/*
 * Adds a resource to the manager's hot list through the shared resourceById map. A downloaded
 * cached instance is refreshed with the incoming type, version, download point, resource and name
 * before being added; an unknown resource is registered first, and each run appends one entry.
 */
package com.fentalix.screensaver.controler.content;

final class MergeTopicResourceTask implements Runnable {
	private ScreenResourceManager owner;
	private final CommonResource resource;

	MergeTopicResourceTask(ScreenResourceManager owner,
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
				this.owner.hotResources.add(cached);
			} else {
				this.owner.hotResources.add(cached);
			}
		} else {
			this.owner.resourceById.put(this.resource.getResourceId(),
					this.resource);
			this.owner.hotResources.add(this.resource);
		}
	}
}
