/*
 * Mutable holder for the single picture string that parseMessage reads from a market message.
 */
package com.fentalix.screensaver.view.content.welcome.market;

public final class MarketMessage {
	private String picture;
	
	public final String getPicture() {
		return picture;
	}
	public final void setPicture(String picture) {
		this.picture = picture;
	}
}
