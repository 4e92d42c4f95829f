/*
 * A lazily created singleton holding a fixed points-unit label. getPayUnit is static, so neither
 * the instance nor its context is needed to read it.
 */
package com.fentalix.screensaver.view.content.util;

import android.content.Context;

/**
 * 支付配置：积分的名称
 */
public final class PayConfig {
	private static PayConfig instance;
	private static String payUnit = "积分";

	public static PayConfig getInstance(Context context) {
		if (instance == null) {
			instance = new PayConfig();
		}
		return instance;
	}

	public static String getPayUnit() {
		return payUnit;
	}
}
