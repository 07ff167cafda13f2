/*
 * Bottom bar item holding either a platform or a support-library fragment, which subclasses and
 * same-package code read through protected getters.
 */
package com.talmevia.cloud.yoga_x.widget.BottomBar;

import android.app.Fragment;

@Deprecated
public class BottomBarFragment extends BottomBarItemBase {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    protected Fragment getFragment() {
        return fragment;
    }

    protected android.support.v4.app.Fragment getSupportFragment() {
        return supportFragment;
    }
}
