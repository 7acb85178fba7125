/*
 * Stand-in for the context menu library, which no registry here serves: a dialog that lists the
 * menu objects and reports the one tapped.
 */
package com.yalantis.contextmenu.lib;

public class MenuObject {
    private final String title;
    private int resource;
    private int bgColor;
    private int dividerColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    /** The icon, a drawable resource. */
    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** The row's background, a colour value. */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /** The line under the row, a colour resource. */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
