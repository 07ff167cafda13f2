package com.talmevia.cloud.mvp_base.presenter;

import android.os.Bundle;

/**
 * Base presenter. Lifecycle: create -> (takeView / dropView)* -> destroy. save writes the state
 * that create receives when the view is recreated.
 */
public class Presenter<View> {

    private View view;

    public void create(Bundle savedState) {
        onCreate(savedState);
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * The attached view, or null between dropView and the next takeView.
     */
    public View getView() {
        return view;
    }

    protected void onCreate(Bundle savedState) {
    }

    protected void onSave(Bundle state) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    protected void onDestroy() {
    }
}
