package com.fentalix.controler.tools.infor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Calendar;

public class InforDate extends InforBase {

	/**
	 * The argument is not used. The result is always two digits for the month and two for the day,
	 * so March 5 gives "03月05日".
	 */
	static String currentDate(InforDate inforDate) {
		Calendar c = Calendar.getInstance();
		String month = padNumber(Integer.toString(c.get(Calendar.MONTH) + 1));
		String day = padNumber(Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
		return month + "月" + day + "日";
	}

	/**
	 * Pads only strings of length one, so "7" becomes "07" and "12" stays as it is.
	 */
	static String padNumber(String time) {
		return time.length() == 1 ? "0" + time : time;
	}

	/** 没有Wifi连接时，移动网络已连接则通知变化 */
	static void checkNetwork(InforDate inforDate) {
		WifiInfo wifiInfo = ((WifiManager) null).getConnectionInfo();
		if (wifiInfo.getBSSID() != null) {
			WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		} else {
			NetworkInfo.State state = ((ConnectivityManager) null)
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			// The DISCONNECTED test adds nothing, since the state must already equal CONNECTED.
			if (NetworkInfo.State.DISCONNECTED != state && NetworkInfo.State.CONNECTED == state) {
				inforDate.changed();
			}
		}
	}
}
