/*
 * Turns the current connection into a small integer and publishes it, once on start and again on
 * each connectivity change or Wi-Fi signal change. checkNetwork asks WifiManager first and the
 * mobile network state only when Wi-Fi has no BSSID. The receiver is removed on stop.
 */
package com.fentalix.tool.infor.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentalix.tool.infor.temp.InforCenter.Concern;

/**
 * The network as an Integer: 0 none, 1-5 Wi-Fi at signal level 0-4, 6 mobile data (NetModule shows
 * image value-1).
 */
public final class NetInfo extends InforItem {

	private BroadcastReceiver netReceiver = new BroadcastReceiver()
	{
	    /** 如果网络改变则写出提示 */
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        setValue(checkNetwork(NetInfo.this));
	    }
	};

	public NetInfo(Context context) {
		super(context, Concern.NET);
	}

	/** 没有Wifi连接时，看移动网络是否已连接 */
	static int checkNetwork(NetInfo netInfo) {
		WifiInfo wifiInfo = ((WifiManager) netInfo.getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// A non-null BSSID counts as connected to Wi-Fi; calculateSignalLevel maps the RSSI to
		// 0..4 for five levels, so the result is 1..5, for example level 3 gives 4.
		if (wifiInfo.getBSSID() != null) {
			return 1 + WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		} else {
			NetworkInfo.State state = ((ConnectivityManager) netInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			// Only the CONNECTED state of the mobile network counts; connecting, suspended and
			// other states fall through to 0.
			if (NetworkInfo.State.DISCONNECTED != state && NetworkInfo.State.CONNECTED == state) {
				return 6;
			}
		}
		return 0;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		setValue(checkNetwork(this));
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// RSSI changes arrive under their own action, so the Wi-Fi level stays current even when
		// connectivity does not change.
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		getContext().registerReceiver(netReceiver, filter);
	}

	@Override
	protected final void onStop() {
		getContext().unregisterReceiver(netReceiver);
		super.onStop();
	}
}
