/*
 * Holds the drawables table's column names and its own database helper built from the given
 * context.
 */
package net.dorronor.icons.datastore.local;

import android.content.Context;

public class DrawableDao {
	private String[] columns = {"_id", "application_name", "category", "new_ind", "tags"};
	private IconDatabaseHelper helper;

	public DrawableDao(Context context) {
		helper = new IconDatabaseHelper(context);
	}
}
