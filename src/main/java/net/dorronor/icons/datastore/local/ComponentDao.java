/*
 * Holds the components table's column names and its own database helper built from the given
 * context.
 */
package net.dorronor.icons.datastore.local;

import android.content.Context;

public class ComponentDao {
	private String[] columns = {"_id", "package_name", "activity_name", "drawable"};
	private IconDatabaseHelper helper;

	public ComponentDao(Context context) {
		helper = new IconDatabaseHelper(context);
	}
}
