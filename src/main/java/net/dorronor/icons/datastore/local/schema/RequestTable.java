/*
 * Creates the requests table, where only package_name and activity_name are required, and on
 * upgrade replaces it with an empty one.
 */
package net.dorronor.icons.datastore.local.schema;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RequestTable {

	public static void create(SQLiteDatabase database) {
		database.execSQL("create table requests(_id integer primary key" +
				", category text null" +
				", application_name text null" +
				",package_name text not null" +
				",activity_name text not null" +
				",drawable text null" +
				",status text null" +
				",counter integer null" +
				");");
	}

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Logs a warning before dropping, since the recreated table starts empty whatever the old
		// and new versions are.
		Log.w(
				RequestTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data"
		);
		database.execSQL("DROP TABLE IF EXISTS requests");
		create(database);
	}
}
