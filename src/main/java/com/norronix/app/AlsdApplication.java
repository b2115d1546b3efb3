/*
 * Holds process-wide state, set up once in onCreate: a device id, the logged-in user's manager
 * flag, the trial record count, the SMS gateway settings copied into the preferences, and a last
 * known location. Activities register through addActivity and removeActivity so that
 * clearActivities can close them all. The static fields can be read anywhere without a Context,
 * and getAppContext returns the instance stored at start.
 */
package com.norronix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.norronix.bean.User;

import unnamed.AppUtils;
import unnamed.ImageCache;
import unnamed.SharedPrefs;

/**
 * The application: keeps the list of live activities, the device id, the last known location and
 * the trial counter of a device that is not activated yet.
 */
public class AlsdApplication extends Application {

	private static AlsdApplication instance;

	/** Settings.Secure.ANDROID_ID of this device; sent as deviceToken on activation. */
	public static String androidId;

	/**
	 * Records used on trial. Callers stop at 1000 and save the new value under
	 * SharedPrefs.dataAccountKey; it is loaded from there at start.
	 */
	public static int launchCount;

	/**
	 * The logged-in user reviews ads and groups (the server checks this again on each review). It
	 * follows the user that the app caches: see setCurrentUser.
	 */
	public static boolean isManager;

	/** A payment (recharge dialog) is under way. */
	public static boolean isPaying;

	/** Last known location of the device; a zero location (0, 0) when none is known. */
	public Location lastLocation;

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else runs, so from here on getAppContext returns this
		// application.
		instance = this;
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.length() == 0) {
			// No ANDROID_ID (e.g. on a test host): a random id, made once and kept in the preferences.
			androidId = SharedPrefs.getString(this, "device_id");
			if (androidId.length() == 0) {
				// A random UUID has 32 hex digits once its dashes are removed, and the first 16 of
				// them are kept.
				androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				SharedPrefs.putString(this, "device_id", androidId);
			}
		}
		ImageCache.createCacheDirs();
		// Sets isManager from the cached user, so the flag is right before any screen reads it.
		setCurrentUser(AppUtils.getCurrentUser());
		try {
			launchCount = Integer.parseInt(SharedPrefs.getString(this, SharedPrefs.dataAccountKey));
		} catch (NumberFormatException e) {
			// A stored value that is missing or is not a whole number restarts the count at 0.
			launchCount = 0;
		}
		// The SMS gateway settings that RegisterActivity and FindPassWordActivity read.
		SharedPrefs.putString(this, "verificode_url", ApiConfig.verificode_url);
		SharedPrefs.putString(this, "verificode_ua", ApiConfig.verificode_ua);
		SharedPrefs.putString(this, "verificode_pwd", ApiConfig.verificode_pwd);
		SharedPrefs.putString(this, "verificode_gwid", ApiConfig.verificode_gwid);
		// Runs last and writes the latitude and longitude preferences.
		updateLocation();
	}

	/** The user now logged in (null when nobody is): isManager follows its manager flag. */
	public static void setCurrentUser(User user) {
		// Only the exact string "1" marks a manager; a null user or any other value clears the
		// flag.
		isManager = user != null && "1".equals(user.getManager());
	}

	public static Context getAppContext() {
		return instance;
	}

	/**
	 * Takes the newest location any enabled provider knows, and keeps it in lastLocation and in the
	 * preferences "latitude"/"longitude". With no known fix (or no location permission) it is a zero
	 * location, which the screens replace by their fixed centre.
	 */
	private void updateLocation() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// Keeps the fix with the largest getTime across providers. Example: a GPS fix at
				// time 1000 and a network fix at time 2000 leave the network fix.
				if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
					lastLocation = location;
				}
			}
		} catch (SecurityException e) {
			// Without location permission the loop stops here; any fix found so far is kept, and
			// the fallback below covers the case where none was found.
			e.printStackTrace();
		}
		if (lastLocation == null) {
			// A Location built this way has latitude and longitude 0.0, so the preferences then
			// hold "0.0".
			lastLocation = new Location("");
		}
		SharedPrefs.putString(this, "latitude", "" + lastLocation.getLatitude());
		SharedPrefs.putString(this, "longitude", "" + lastLocation.getLongitude());
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public List<Activity> getActivities() {
		// Returns the live list itself, not a copy, so changes made through it change the
		// registry.
		return activities;
	}

	/**
	 * Finishes every live activity, e.g. before the main screen is opened afresh after a login.
	 */
	public void clearActivities() {
		// Walking a copy keeps the loop valid if an activity leaves the list while it is
		// finishing. clear() then empties the list whatever removeActivity did.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
