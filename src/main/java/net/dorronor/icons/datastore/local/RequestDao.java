/*
 * Holds the eight column names of the requests table, in schema order, and a database helper built
 * from the given context.
 */
package net.dorronor.icons.datastore.local;

import android.content.Context;

public class RequestDao {
	private String[] columns = {
			"_id", "category", "application_name", "package_name",
			"activity_name", "drawable", "status", "counter"
	};
	private IconDatabaseHelper helper;

	public RequestDao(Context context) {
		helper = new IconDatabaseHelper(context);
	}
}
