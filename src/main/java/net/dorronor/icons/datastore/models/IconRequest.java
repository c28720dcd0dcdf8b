/*
 * Parcelable model of an icon request, identified by package and activity name and carrying
 * category, names, drawable, status and a counter. convert translates between it and the AppInfo
 * model sent by the remote requests client, swapping some fields on the way. writeToParcel and the
 * private Parcel constructor share one field order, and that order leaves the counter out.
 */
package net.dorronor.icons.datastore.models;

import android.os.Parcel;
import android.os.Parcelable;

import net.dorronor.icons.model.AppInfo;

public class IconRequest implements Parcelable {
	@SuppressWarnings("UnusedDeclaration")
	public static final Creator<IconRequest> CREATOR = new Creator<IconRequest>() {
		public IconRequest createFromParcel(Parcel source) {
			return new IconRequest(source);
		}

		public IconRequest[] newArray(int size) {
			return new IconRequest[size];
		}
	};
	/**
	 * A primitive, so it is 0 until set, including on objects rebuilt from a parcel.
	 */
	private int counter;
	private Long id;
	private String category;
	@Deprecated
	private String legacyApplicationName;
	private String applicationName;
	private String packageName;
	private String activityName;
	private String drawable;
	private String status;

	public IconRequest() {
	}

	/**
	 * Any change to the field order must be made here and in writeToParcel together.
	 */
	private IconRequest(Parcel source) {
		this.id = source.readLong();
		this.category = source.readString();
		this.legacyApplicationName = source.readString();
		this.applicationName = source.readString();
		this.packageName = source.readString();
		this.activityName = source.readString();
		this.drawable = source.readString();
		this.status = source.readString();
	}

	/**
	 * Returns an AppInfo for an IconRequest, an IconRequest for an AppInfo, and null for anything
	 * else, including null.
	 */
	public static Object convert(Object object) {
		Object retObject = null;

		if (object instanceof IconRequest) {
			AppInfo appInfo = new AppInfo();

			IconRequest iconRequest = (IconRequest) object;
			retObject = appInfo;
			appInfo.setId(iconRequest.getId());
			// The mapping is crossed: category goes to AppInfo's application name, the legacy name
			// to its type, and applicationName to its category.
			appInfo.setApplicationName(iconRequest.getCategory());
			appInfo.setPackageName(iconRequest.getPackageName());
			appInfo.setActivityName(iconRequest.getActivityName());
			appInfo.setDrawableName(iconRequest.getDrawable());
			appInfo.setType(iconRequest.getLegacyApplicationName());
			appInfo.setCategory(iconRequest.getApplicationName());
			appInfo.setStatus(iconRequest.getStatus());
			appInfo.setCounter(iconRequest.getCounter());
		}
		else if (object instanceof AppInfo) {
			IconRequest iconRequest = new IconRequest();

			AppInfo appInfo = (AppInfo) object;
			retObject = iconRequest;
			// Uses the reverse of the mapping above: AppInfo's application name goes to category,
			// its type to the legacy name, and its category to applicationName.
			iconRequest.setId(appInfo.getId());
			iconRequest.setCategory(appInfo.getApplicationName());
			iconRequest.setPackageName(appInfo.getPackageName());
			iconRequest.setActivityName(appInfo.getActivityName());
			iconRequest.setDrawable(appInfo.getDrawableName());
			iconRequest.setLegacyApplicationName(appInfo.getType());
			iconRequest.setApplicationName(appInfo.getCategory());
			iconRequest.setStatus(appInfo.getStatus());
			iconRequest.setCounter(appInfo.getCounter());
		}

		return retObject;
	}

	public Long getId() {
		return id;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	@Deprecated
	public void setLegacyApplicationName(String legacyApplicationName) {
		this.legacyApplicationName = legacyApplicationName;
	}

	@Deprecated
	public String getLegacyApplicationName() {
		return legacyApplicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int describeContents() {
		return 0;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Only packageName and activityName decide equality; hashCode combines the same two fields as
	 * packageHash * 37 + activityHash, so equal requests hash alike.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof IconRequest &&
				((IconRequest) other).packageName.equals(this.packageName) &&
				((IconRequest) other).activityName.equals(this.activityName);
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int hashCode() {
		return this.packageName.hashCode() * 37 + this.activityName.hashCode();
	}

	public int getCounter() {
		return this.counter;
	}

	/**
	 * Writes eight fields in the order the Parcel constructor reads them; counter is not written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.category);
		dest.writeString(this.legacyApplicationName);
		dest.writeString(this.applicationName);
		dest.writeString(this.packageName);
		dest.writeString(this.activityName);
		dest.writeString(this.drawable);
		dest.writeString(this.status);
	}
}
