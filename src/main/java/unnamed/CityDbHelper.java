/*
 * Creates and upgrades the city database from SQL scripts bundled in the app assets.
 * SQLiteOpenHelper calls onCreate for a new file, which runs city.sql, or onUpgrade when the
 * stored version is lower, which runs one step script per version. Both paths go through
 * runSqlScript, which reads the asset and executes it statement by statement on the database
 * passed in.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CityDbHelper extends SQLiteOpenHelper {
	private Context context;

	private static int version = CityDbConstants.DB_VERSION;

	public CityDbHelper(Context ctx) {
		super(ctx, CityDbConstants.CITY_DB_NAME, null, version);
		this.context = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		runSqlScript(db, "city.sql");
		System.out.println("创建表");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			CityDbConstants.upgradeFromVersion = oldVersion;
			// Runs one script per version step. From version 1 to 3 it runs update1_2.sql and then
			// update2_3.sql, and it records 1 in upgradeFromVersion.
			int changeCnt = newVersion - oldVersion;
			for (int i = 0; i < changeCnt; ++i) {
				String schemaName = "update" + (oldVersion + i) + "_"
						+ (oldVersion + i + 1) + ".sql";
				runSqlScript(db, schemaName);
			}
		}
	}

	/**
	 * 执行CITY_DIR目录下schemaName的sql语句
	 * 
	 * @param db
	 *            数据库实例
	 * @param schemaName
	 *            sql脚本文件名称
	 */
	private void runSqlScript(SQLiteDatabase db, String schemaName) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(CityDbConstants.CITY_DIR + "/" + schemaName), "UTF-8"));
			System.out.println("路径:" + CityDbConstants.CITY_DIR + "/"
					+ schemaName);
			String line;
			StringBuilder buffer = new StringBuilder();
			// Lines are joined with no separator until a trimmed line ends in a semicolon. Every
			// semicolon in the joined text is then stripped and the text runs as one statement,
			// and any text after the last semicolon is never executed.
			while ((line = in.readLine()) != null) {
				buffer.append(line);
				if (line.trim().endsWith(";")) {
					db.execSQL(buffer.toString().replace(";", ""));
					buffer = new StringBuilder();
				}
			}
		} catch (IOException e) {
			// An unread script fails the create or upgrade: it is rolled back and runs again at the next open.
			throw new SQLException(schemaName, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
