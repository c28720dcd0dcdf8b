/*
 * Serializable model for one list entry: an int id plus Integer icon and label resource ids, which
 * stay null until set.
 */
package net.dorronor.icons.Models;

import java.io.Serializable;

public class IconItem implements Serializable {
    private int id;
    private Integer iconRes;
    private Integer labelRes;

    public int getId () {
        return this.id;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setLabelRes (Integer labelRes) {
        this.labelRes = labelRes;
    }

    public Integer getIconRes () {
        return this.iconRes;
    }

    /**
     * Takes a primitive int, so once set the icon id can no longer be null.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Integer getLabelRes () {
        return this.labelRes;
    }
}
