/*
 * Deprecated single callback reporting a tab change by the tab's resource id.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.support.annotation.IdRes;

@Deprecated
public interface OnTabSelectedListener {
    void onTabChanged(@IdRes int tabId);
}
