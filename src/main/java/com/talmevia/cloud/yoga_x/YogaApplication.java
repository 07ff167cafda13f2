/*
 * Sets up process-wide helpers when the application is created: CommonUtils, SPManager and Fresco
 * each receive this Application.
 */
package com.talmevia.cloud.yoga_x;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talmevia.cloud.mvp_base.util.CommonUtils;
import com.talmevia.cloud.yoga_x.utils.SPManager;

public class YogaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.init(this);
        SPManager.init(this);
        Fresco.initialize(this);
    }
}
