/*
 * Position-based tab callbacks, separating selection of a tab from reselecting it.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

public interface OnTabClickListener {
    void onTabSelected(int position);

    void onTabReselected(int position);
}
