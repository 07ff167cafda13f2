/*
 * Shows activity_disclaimer under a toolbar that serves as the support action bar and carries the
 * disclaimer title and a back icon. Tapping that icon calls finish, which closes this screen.
 */
package com.talmevia.cloud.yoga_x.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.yoga_x.R;

/**
 * Shows the disclaimer text (R.string.disclaimer_content); back closes it.
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_disclaimer);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
