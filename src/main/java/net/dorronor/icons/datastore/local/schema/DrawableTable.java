/*
 * Creates the drawables table with application_name and new_ind required and category and tags
 * nullable; upgrade drops and recreates it, so existing rows are lost.
 */
package net.dorronor.icons.datastore.local.schema;

import android.database.sqlite.SQLiteDatabase;

public class DrawableTable {

	public static void create(SQLiteDatabase database) {
		database.execSQL("create table drawables(_id integer primary key" +
				", application_name text not null" +
				", category text null" +
				", new_ind text not null" +
				",tags text" +
				");");
	}

	public static void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS drawables");
		create(database);
	}
}
