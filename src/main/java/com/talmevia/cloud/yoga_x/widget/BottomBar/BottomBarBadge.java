package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.content.Context;
import android.widget.TextView;

/**
 * A badge shown over a tab.
 */
public class BottomBarBadge extends TextView {

    public BottomBarBadge(Context context) {
        super(context);
    }
}
