/*
 * Appends a resource to the manager's full resource list at most once per id, using the instance
 * already registered under that id when there is one.
 */
package com.fentalix.screensaver.controler.content;

final class AddRecommendResourceTask implements Runnable {

	private ScreenResourceManager owner;
	private final CommonResource resource;

	AddRecommendResourceTask(ScreenResourceManager owner,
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
			for (int i = 0; i < this.owner.allResources.size(); i++) {
				// Null entries are skipped; finding the same id ends the run with no change.
				if ((this.owner.allResources.get(i) == null)
						|| (!this.resource.getResourceId().equals(
								((CommonResource) this.owner.allResources.get(i))
										.getResourceId())))
					continue;
				return;
			}
			this.owner.allResources.add(cached);
		} else {
			this.owner.resourceById.put(this.resource.getResourceId(),
					this.resource);
			this.owner.allResources.add(resource);
			// Only a resource not seen before is also handed to postDownloadedResource; a cached
			// one skips this step.
			this.owner.postDownloadedResource(resource);
		}
	}
}
