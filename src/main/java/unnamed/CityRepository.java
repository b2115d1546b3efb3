/*
 * Singleton that reads province and city lists from the SQLite database opened by CityDbHelper,
 * turning each id and name row into a City. getInstance keeps one repository per application
 * context, and getProvinces and getCities both run their SQL through query, which returns an empty
 * list when no row matches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norronix.bean.City;

import java.util.ArrayList;

/**
 * 省市数据: reads provinces and their cities from the local city database that CityDbHelper builds
 * from the assets script city/city.sql. One instance serves the whole app.
 */
public class CityRepository {
	/**
	 * Shared by every caller; access goes through the synchronized getInstance.
	 */
	private static CityRepository instance;

	private Context appContext;
	private CityDbHelper dbHelper;

	private CityRepository(Context context) {
		// Only the application context is kept, so no activity is held by the singleton.
		appContext = context.getApplicationContext();
		dbHelper = new CityDbHelper(appContext);
	}

	public static synchronized CityRepository getInstance(Context context) {
		// a new application (process) gets its own database helper
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new CityRepository(context);
		}
		return instance;
	}

	/** All provinces, municipalities, autonomous regions and SARs, in code order. */
	public ArrayList<City> getProvinces() {
		return query("SELECT id, name FROM province ORDER BY id", new String[0]);
	}

	/** The cities of one province; with no province id, every city. */
	public ArrayList<City> getCities(String provinceId) {
		// Null and "" both mean no filter.
		if (provinceId == null || provinceId.equals("")) {
			return query("SELECT id, name FROM city ORDER BY id", new String[0]);
		}
		// The id is bound as a ? argument, not pasted into the SQL.
		return query("SELECT id, name FROM city WHERE province_id = ? ORDER BY id", new String[] { provinceId });
	}

	private ArrayList<City> query(String sql, String[] args) {
		ArrayList<City> cities = new ArrayList<City>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Column 0 is id and column 1 is name in every query passed here, matching the reads
		// below.
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				City city = new City();
				city.setId(cursor.getString(0));
				city.setName(cursor.getString(1));
				cities.add(city);
			}
		} finally {
			// Closed in finally even if a row read throws.
			cursor.close();
		}
		return cities;
	}
}
