/*
 * Parcelable description of one launcher: a title, several package, action and extra-key strings,
 * two int settings and an enabled flag. Instances are built with the no-arg constructor and
 * setters, or rebuilt from a Parcel through CREATOR. writeToParcel and the private constructor
 * must keep the same field order and types, because a Parcel carries values by position only.
 */
package net.dorronor.icons.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Launcher implements Parcelable {
    private int id;
    private String title;
    private String packageName;
    private String altPackageName;
    private String action;
    private String extraKey;
    private String packageExtraKey;
    private int fabIcon;
    private boolean enabled;
    private int cardBackground;

    /**
     * Every field starts at its default: ints 0, strings null, enabled false.
     */
    public Launcher () {
        super();
    }

    private Launcher(Parcel in) {
        // Each read takes the next value in the order writeToParcel wrote it. Moving or adding a
        // field on one side only shifts every later value into the wrong field.
        id = in.readInt();
        title = in.readString();
        // The strings may be null, since Parcel writes and reads null strings.
        packageName = in.readString();
        altPackageName = in.readString();
        action = in.readString();
        extraKey = in.readString();
        packageExtraKey = in.readString();
        fabIcon = in.readInt();
        // The card background comes before the enabled flag here, as in writeToParcel.
        cardBackground = in.readInt();
        // enabled is stored as 0, disabled as 1
        enabled = (in.readInt() == 0);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format the private constructor reads back: id, the six strings,
     * fabIcon, cardBackground, enabled.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(altPackageName);
        dest.writeString(action);
        dest.writeString(extraKey);
        dest.writeString(packageExtraKey);
        dest.writeInt(fabIcon);
        dest.writeInt(cardBackground);
        dest.writeInt(enabled ? 0:1);
    }

    /**
     * Android finds this public static field named CREATOR by reflection to rebuild Launchers, and
     * arrays of them, from a Parcel.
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

    public void setFabIcon (int fabIcon) {
        this.fabIcon = fabIcon;
    }

    public void setPackageName (String packageName) {
        this.packageName = packageName;
    }

    public String getAltPackageName () {
        return this.altPackageName;
    }

    public void setCardBackground (int cardBackground) {
        this.cardBackground = cardBackground;
    }

    public void setAltPackageName (String altPackageName) {
        this.altPackageName = altPackageName;
    }

    public String getAction () {
        return this.action;
    }

    public void setAction (String action) {
        this.action = action;
    }

    public String getExtraKey () {
        return this.extraKey;
    }

    public void setExtraKey (String extraKey) {
        this.extraKey = extraKey;
    }

    public String getPackageExtraKey () {
        return this.packageExtraKey;
    }

    public void setPackageExtraKey (String packageExtraKey) {
        this.packageExtraKey = packageExtraKey;
    }

    public int getCardBackground () {
        return this.cardBackground;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
