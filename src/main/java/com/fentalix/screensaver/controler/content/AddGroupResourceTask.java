/*
 * Adds a resource to the list of one group, looked up by type id, resolving it through
 * resourceById so every list holds the same object for an id. Each run appends an entry; no check
 * is made for one already in that group's list.
 */
package com.fentalix.screensaver.controler.content;

final class AddGroupResourceTask implements Runnable {
	private ScreenResourceManager owner;
	private final String groupId;
	private final CommonResource resource;

	AddGroupResourceTask(ScreenResourceManager owner, String groupId,
			CommonResource resource) {
		super();
		this.owner = owner;
		this.groupId = groupId;
		this.resource = resource;
	}

	@Override
	public final void run() {
		ScreenGroup group = this.owner.findGroupByTypeId(this.groupId);
		CommonResource cached = (CommonResource) this.owner.resourceById.get(this.resource
				.getResourceId());

		if (cached != null) {
			// A cached instance marked "downloaded" keeps its own state but takes the incoming
			// type, version, download point, resource and name, so fresh server data reaches the
			// object other lists hold.
			if ("downloaded".equals(cached.isResourceCanUse())) {
				cached.setResourceType(this.resource.getResourceType());
				cached.setVersion(this.resource.getVersion());
				cached.setDownloadPoint(this.resource.getDownloadPoint());
				cached.setResource(this.resource.getResource());
				cached.setResourceName(this.resource.getResourceName());
				this.owner.getResourcesForGroup(group).add(cached);
			} else {
				this.owner.getResourcesForGroup(group).add(cached);
			}
		} else {
			this.owner.resourceById.put(this.resource.getResourceId(),
					this.resource);

			this.owner.getResourcesForGroup(group).add(this.resource);
		}
	}
}
