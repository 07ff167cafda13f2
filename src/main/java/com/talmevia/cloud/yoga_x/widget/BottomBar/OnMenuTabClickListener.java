/*
 * Tab callbacks keyed by menu item resource id, one for selection, one for reselection.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.support.annotation.IdRes;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(@IdRes int menuItemId);

    void onMenuTabReSelected(@IdRes int menuItemId);
}
