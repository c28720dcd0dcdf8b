/*
 * Parcelable value object for a drawable entry with application name, category, new indicator and
 * tags. Equality and hashing use the application name alone.
 */
package net.dorronor.icons.datastore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IconDrawable implements Parcelable {
	@SuppressWarnings("UnusedDeclaration")
	public static final Creator<IconDrawable> CREATOR = new Creator<IconDrawable>() {
		public IconDrawable createFromParcel(Parcel source) {
			return new IconDrawable(source);
		}

		public IconDrawable[] newArray(int size) {
			return new IconDrawable[size];
		}
	};
	private Long id;
	private String tags;
	private String newInd;
	private String category;
	private String applicationName;

	public IconDrawable() {
	}

	/**
	 * Field order here must mirror writeToParcel: id, application name, category, new indicator,
	 * tags.
	 */
	private IconDrawable(Parcel source) {
		this.id = source.readLong();
		this.applicationName = source.readString();
		this.category = source.readString();
		this.newInd = source.readString();
		this.tags = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Two drawables with the same application name but different tags or category compare equal
	 * and, by hashCode below, hash alike.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof IconDrawable &&
				((IconDrawable) other).applicationName.equals(this.applicationName);
	}

	@Override
	public int hashCode() {
		return this.applicationName.hashCode() * 37;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.applicationName);
		dest.writeString(this.category);
		dest.writeString(this.newInd);
		dest.writeString(this.tags);
	}
}
