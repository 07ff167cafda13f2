/*
 * Deprecated single callback reporting the newly selected tab by its menu item id.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.support.annotation.IdRes;

@Deprecated
public interface OnMenuTabSelectedListener {
    void onMenuTabChanged(@IdRes int menuItemId);
}
