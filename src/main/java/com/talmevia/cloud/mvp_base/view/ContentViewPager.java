/*
 * A ViewPager subclass with no added behavior; both constructors pass their arguments straight to
 * ViewPager.
 */
package com.talmevia.cloud.mvp_base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that holds a screen's content pages.
 */
public class ContentViewPager extends ViewPager {

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
