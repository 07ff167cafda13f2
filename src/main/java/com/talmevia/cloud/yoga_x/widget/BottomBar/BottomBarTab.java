/*
 * Bottom bar tab built from an icon and a literal title.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.graphics.drawable.Drawable;

public class BottomBarTab extends BottomBarItemBase {

    protected int tabIndex = -1;

    /**
     * titleRes stays 0 here, so getTitle returns this literal title.
     */
    public BottomBarTab(Drawable drawable, String title) {
        this.icon = drawable;
        this.title = title;
    }
}
