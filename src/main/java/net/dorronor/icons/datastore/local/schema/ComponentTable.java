/*
 * Creates the components table, where package_name and drawable are required and activity_name may
 * be null; upgrade drops and recreates it, discarding its rows.
 */
package net.dorronor.icons.datastore.local.schema;

import android.database.sqlite.SQLiteDatabase;

public class ComponentTable {

	public static void create(SQLiteDatabase database) {
		database.execSQL("create table components(_id integer primary key" +
				",package_name text not null" +
				",activity_name text null" +
				",drawable text not null" +
				");");
	}

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS components");
		create(database);
	}
}
