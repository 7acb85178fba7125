/*
 * Stand-in for the context menu library, which no registry here serves: a dialog that lists the
 * menu objects and reports the one tapped.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
