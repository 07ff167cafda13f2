/*
 * Package-private base holding a bottom bar item's icon and title.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.content.Context;
import android.graphics.drawable.Drawable;

class BottomBarItemBase {
    protected Drawable icon;
    protected int titleRes;
    protected String title;

    protected String getTitle(Context context) {
        // A non-zero resource id wins over the literal title; with titleRes 0 the stored string,
        // possibly null, is returned.
        return titleRes != 0 ? context.getString(titleRes) : title;
    }
}
