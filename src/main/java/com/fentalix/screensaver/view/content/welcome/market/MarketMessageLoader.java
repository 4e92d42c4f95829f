package com.fentalix.screensaver.view.content.welcome.market;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class MarketMessageLoader {
	/**
	 * Returns null if the asset cannot be opened; the stream is closed when parsing ends.
	 */
	public static MarketMessage loadMessage(Context context, String basePath) {
		MarketMessage message = null;
		try (InputStream is = context.getResources().getAssets().open(basePath + "/market_message.xml")) {
			message = PasswordUnlocker.parseMessage(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return message;
	}
}
