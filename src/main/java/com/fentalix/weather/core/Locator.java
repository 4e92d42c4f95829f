package com.fentalix.weather.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Locates the phone through the platform: the network location (the last known one, else one
 * update) is turned into a city name by the Geocoder (the first address's locality) and reported to
 * the core; null when there is no network location or no address. stop removes a pending request.
 */
public class Locator {
	private final WeatherCore core;
	private Context context;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locate(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	Locator(WeatherCore core) {
		this.core = core;
	}

	public void start(Context context) {
		// The application context is kept because locate's thread outlives this call and the
		// Geocoder needs a context.
		this.context = context.getApplicationContext();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A cached fix answers at once without a fresh request, even if it is old.
		Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last != null) {
			locate(last);
			return;
		}
		try {
			// The listener is called on the main looper; locate then moves the lookup to its own
			// thread.
			manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
		} catch (IllegalArgumentException e) {
			// The phone has no network positioning.
			core.onLocated(null);
		}
	}

	/**
	 * This only removes a pending request. A lookup already running on locate's thread still
	 * reports to the core.
	 */
	public void stop(Context context) {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
	}

	// The Geocoder may ask a server, so the lookup and its report run off the main thread.
	private void locate(final Location location) {
		new Thread() {
			@Override
			public void run() {
				String city = null;
				try {
					List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						city = addresses.get(0).getLocality();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reports null after an IOException or when no address was found, and getLocality
				// itself may be null. onLocated runs on this worker thread, not the main thread.
				core.onLocated(city);
			}
		}.start();
	}
}
