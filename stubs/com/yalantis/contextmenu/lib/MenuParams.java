/*
 * Stand-in for the context menu library, which no registry here serves: a dialog that lists the
 * menu objects and reports the one tapped.
 */
package com.yalantis.contextmenu.lib;

import java.util.ArrayList;
import java.util.List;

public class MenuParams {
    private int actionBarSize;
    private List<MenuObject> menuObjects = new ArrayList<>();
    private boolean closableOutside;

    public int getActionBarSize() {
        return actionBarSize;
    }

    /** The height of a row, in pixels. */
    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public boolean isClosableOutside() {
        return closableOutside;
    }

    /** Whether a touch outside the menu closes it. */
    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
