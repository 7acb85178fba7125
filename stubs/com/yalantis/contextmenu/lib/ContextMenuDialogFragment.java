/*
 * Stand-in for the context menu library, which no registry here serves: a dialog that lists the
 * menu objects and reports the one tapped.
 */
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(menuParams.isClosableOutside());
        return dialog;
    }

    /** One row a menu object (icon, title, background), each followed by its divider. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are built plainly and appear at once in this stub, whereas the library animates its
        // menu items in when the menu opens.
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.getMenuObjects().size(); i++) {
            final int position = i;
            MenuObject menuObject = menuParams.getMenuObjects().get(i);
            TextView row = new TextView(getContext());
            row.setText(menuObject.getTitle());
            row.setTextColor(Color.WHITE);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(menuObject.getResource(), 0, 0, 0);
            row.setCompoundDrawablePadding(24);
            row.setPadding(24, 0, 24, 0);
            row.setBackgroundColor(menuObject.getBgColor());
            row.setMinHeight(menuParams.getActionBarSize());
            row.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(view, position);
                }
                dismiss();
            });
            menu.addView(row);
            View divider = new View(getContext());
            divider.setBackgroundColor(getResources().getColor(menuObject.getDividerColor()));
            menu.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        }
        return menu;
    }
}
