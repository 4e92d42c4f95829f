/*
 * Adds a resource to the manager's downloaded list while keeping one shared instance per id in
 * resourceById. A resource already registered is marked "downloaded" and appended only when no
 * entry with its id is in the list yet.
 */
package com.fentalix.screensaver.controler.content;

final class AddDownloadedResourceTask implements Runnable {
	private ScreenResourceManager owner;
	private final CommonResource resource;

	AddDownloadedResourceTask(ScreenResourceManager owner,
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
			for (int i = 0; i < this.owner.downloadedResources.size(); i++) {
				// Null entries are skipped; a matching id means the resource is already listed, so
				// nothing changes.
				if ((this.owner.downloadedResources.get(i) == null)
						|| (!this.resource.getResourceId()
								.equals(((CommonResource) this.owner.downloadedResources
										.get(i)).getResourceId())))
					continue;
				return;
			}
			cached.setResourceCanUse("downloaded");
			this.owner.downloadedResources.add(cached);
		} else {
			// A resource seen for the first time is registered and appended as passed, without
			// setResourceCanUse.
			this.owner.resourceById.put(this.resource.getResourceId(),
					this.resource);
			this.owner.downloadedResources.add(this.resource);
		}
	}
}
