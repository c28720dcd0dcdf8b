package net.dorronor.icons.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Launcher implements Parcelable {
    private int id;
    private String title;
    private String packageName;
    private String className;
    private String iconName;
    private String iconUrl;
    private String subtitle;
    private int sortOrder;
    private boolean enabled;
    private int color;

    public Launcher () {
        super();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other shifts every later value.
     */
    private Launcher(Parcel in) {
        id = in.readInt();
        title = in.readString();
        packageName = in.readString();
        className = in.readString();
        iconName = in.readString();
        iconUrl = in.readString();
        subtitle = in.readString();
        sortOrder = in.readInt();
        // Color comes before the enabled flag here, as in writeToParcel.
        color = in.readInt();
        // enabled is stored as 0, disabled as 1
        enabled = (in.readInt() == 0);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format the private constructor reads back: id, the six strings,
     * sortOrder, color, enabled.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(iconName);
        dest.writeString(iconUrl);
        dest.writeString(subtitle);
        dest.writeInt(sortOrder);
        dest.writeInt(color);
        // The flag is inverted, so writing a plain boolean here would flip it when read back.
        dest.writeInt(enabled ? 0:1);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Launcher> CREATOR = new Parcelable.Creator<Launcher>() {
        @Override
        public Launcher createFromParcel(Parcel source) {
            return new Launcher(source);
        }

        @Override
        public Launcher[] newArray(int size) {
            return new Launcher[size];
        }
    };

    public String getTitle () {
        return this.title;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPackageName () {
        return this.packageName;
    }

    public void setSortOrder (int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPackageName (String packageName) {
        this.packageName = packageName;
    }

    public String getClassName () {
        return this.className;
    }

    public void setColor (int color) {
        this.color = color;
    }

    public void setClassName (String className) {
        this.className = className;
    }

    public String getIconName () {
        return this.iconName;
    }

    public void setIconName (String iconName) {
        this.iconName = iconName;
    }

    public String getIconUrl () {
        return this.iconUrl;
    }

    public void setIconUrl (String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubtitle () {
        return this.subtitle;
    }

    public void setSubtitle (String subtitle) {
        this.subtitle = subtitle;
    }

    public int getColor () {
        return this.color;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
