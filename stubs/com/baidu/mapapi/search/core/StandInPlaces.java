// Part of the stand-in for the Baidu map SDK (not served by any registry): the place data that
// PoiSearch and GeoCoder answer from, read once from stubs/baidu-places.json (the path can be set
// with the system property "baidu.places.file"), and the answers' delivery on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers PoiSearch and GeoCoder from a local file loaded on the first call to places() or
 * areas(), unlike the Baidu SDK, whose searches are answered by its online service. Loading
 * happens only once, so a missing or broken file is not retried. A read that fails partway keeps
 * the rows parsed before the error.
 */
public final class StandInPlaces {

	/** One place of the data file. */
	public static final class Place {
		public String name, address, city, phone;
		public String[] tags;
		public LatLng location;

		public boolean matches(String keyword) {
			if (keyword == null || keyword.trim().length() == 0) {
				return true;
			}
			String k = keyword.trim().toLowerCase();
			if (name.toLowerCase().contains(k) || address.toLowerCase().contains(k)) {
				return true;
			}
			for (String tag : tags) {
				if (tag.toLowerCase().contains(k)) {
					return true;
				}
			}
			return false;
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.phoneNum = phone;
			info.location = location;
			return info;
		}
	}

	/** One district with its centre, used by the geocoder. */
	public static final class Area {
		public String city, district;
		public LatLng location;
	}

	private static List<Place> places;
	private static List<Area> areas;

	private StandInPlaces() {
	}

	public static synchronized List<Place> places() {
		load();
		return places;
	}

	public static synchronized List<Area> areas() {
		load();
		return areas;
	}

	/** Runs the answer later on the main thread, as the SDK's callbacks arrive. */
	public static void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double r = 6378137.0;
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static void load() {
		if (places != null) {
			return;
		}
		places = new ArrayList<Place>();
		areas = new ArrayList<Area>();
		File file = findFile();
		if (file == null) {
			System.err.println("baidu stand-in: no stubs/baidu-places.json found, searches find nothing");
			return;
		}
		try {
			JSONObject root = new JSONObject(read(file));
			JSONArray areaRows = root.getJSONArray("areas");
			for (int i = 0; i < areaRows.length(); i++) {
				JSONObject row = areaRows.getJSONObject(i);
				Area area = new Area();
				area.city = row.getString("city");
				area.district = row.getString("district");
				area.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
				areas.add(area);
			}
			JSONArray placeRows = root.getJSONArray("places");
			for (int i = 0; i < placeRows.length(); i++) {
				JSONObject row = placeRows.getJSONObject(i);
				Place place = new Place();
				place.name = row.getString("name");
				place.address = row.optString("address", "");
				place.city = row.optString("city", "");
				place.phone = row.optString("phone", "");
				JSONArray tagRows = row.optJSONArray("tags");
				place.tags = new String[tagRows == null ? 0 : tagRows.length()];
				for (int j = 0; j < place.tags.length; j++) {
					place.tags[j] = tagRows.getString(j);
				}
				place.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
				places.add(place);
			}
		} catch (Exception e) {
			System.err.println("baidu stand-in: cannot read " + file + ": " + e);
		}
	}

	private static File findFile() {
		List<File> candidates = new ArrayList<File>();
		String set = System.getProperty("baidu.places.file");
		if (set != null && set.length() > 0) {
			candidates.add(new File(set));
		}
		candidates.add(new File("stubs/baidu-places.json"));
		try {
			// target/classes (or target/test-classes) -> project root
			File classes = new File(StandInPlaces.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			candidates.add(new File(classes.getParentFile().getParentFile(), "stubs/baidu-places.json"));
		} catch (Exception e) {
		}
		for (File f : candidates) {
			if (f.isFile()) {
				return f;
			}
		}
		return null;
	}

	private static String read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
