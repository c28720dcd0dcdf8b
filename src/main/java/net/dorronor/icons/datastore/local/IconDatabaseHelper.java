/*
 * Opens the icons.db SQLite database at schema version 1 and hands table creation and upgrades to
 * the three schema classes.
 */
package net.dorronor.icons.datastore.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.dorronor.icons.datastore.local.schema.ComponentTable;
import net.dorronor.icons.datastore.local.schema.DrawableTable;
import net.dorronor.icons.datastore.local.schema.RequestTable;

public class IconDatabaseHelper extends SQLiteOpenHelper {

	public IconDatabaseHelper(Context context) {
		super(context, "icons.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		ComponentTable.create(database);
		RequestTable.create(database);
		DrawableTable.create(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		ComponentTable.upgrade(database, oldVersion, newVersion);
		RequestTable.upgrade(database, oldVersion, newVersion);
		DrawableTable.upgrade(database, oldVersion, newVersion);
	}
}
