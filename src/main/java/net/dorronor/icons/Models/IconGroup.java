/*
 * Serializable model pairing a group name with a list of icon ids. The setter keeps the caller's
 * list itself, so later edits to that list show through the getter.
 */
package net.dorronor.icons.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class IconGroup implements Serializable {
    private String name;
    private ArrayList<Integer> iconIds;

    public String getName () {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setIconIds (ArrayList<Integer> iconIds) {
        this.iconIds = iconIds;
    }

    public ArrayList<Integer> getIconIds () {
        return this.iconIds;
    }
}
