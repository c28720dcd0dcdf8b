/*
 * Parcelable value object describing an app component by package, activity and drawable name, plus
 * deprecated legacy name and category fields. Its identity is the package and activity pair alone,
 * which both equals and hashCode use. writeToParcel and the private Parcel constructor must write
 * and read the same six fields in the same order.
 */
package net.dorronor.icons.datastore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IconComponent implements Parcelable {
	/**
	 * The platform looks up CREATOR by name when unparceling, so no code in this class refers to
	 * it directly.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public static final Creator<IconComponent> CREATOR = new Creator<IconComponent>() {
		public IconComponent createFromParcel(Parcel source) {
			return new IconComponent(source);
		}

		public IconComponent[] newArray(int size) {
			return new IconComponent[size];
		}
	};
	private Long id;
	@Deprecated
	private String legacyName;
	@Deprecated
	private String legacyCategory;
	private String packageName;
	private String activityName;
	private String drawable;

	public IconComponent() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, legacy name, legacy category, package,
	 * activity, drawable.
	 */
	private IconComponent(Parcel source) {
		this.id = source.readLong();
		this.legacyName = source.readString();
		this.legacyCategory = source.readString();
		this.packageName = source.readString();
		this.activityName = source.readString();
		this.drawable = source.readString();
	}

	public String getPackageName() {
		return packageName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLegacyName(String legacyName) {
		this.legacyName = legacyName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setLegacyCategory(String legacyCategory) {
		this.legacyCategory = legacyCategory;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int describeContents() {
		return 0;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	/**
	 * Id, drawable and legacy fields are ignored, so two components for the same activity with
	 * different drawables compare equal and share a hash.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof IconComponent &&
				((IconComponent) other).packageName.equals(this.packageName) &&
				((IconComponent) other).activityName.equals(this.activityName);
	}

	@Override
	public int hashCode() {
		return this.packageName.hashCode() * 37 + this.activityName.hashCode();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.legacyName);
		dest.writeString(this.legacyCategory);
		dest.writeString(this.packageName);
		dest.writeString(this.activityName);
		dest.writeString(this.drawable);
	}
}
