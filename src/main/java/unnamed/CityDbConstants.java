/*
 * Settings for the city SQLite database: the file name, the schema version, the asset folder
 * holding its scripts, and a mutable record of the version an upgrade started from.
 */
package unnamed;

public class CityDbConstants {

    /**
     * 城市数据库名称
     */
    public static final String CITY_DB_NAME = "city.db";

    /**
     * 城市数据库版本
     */
    public static final int DB_VERSION = 1;

    /**
     * 升级之前的版本号 -1表示未升级
     */
    public static int upgradeFromVersion = -1;

    /**
     * 存放city数据库升级sql语句的目录
     */
    public static final String CITY_DIR = "city";

}
