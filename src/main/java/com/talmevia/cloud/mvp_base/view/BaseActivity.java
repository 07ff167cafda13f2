package com.talmevia.cloud.mvp_base.view;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.dialog.DialogFactory;
import com.talmevia.cloud.mvp_base.factory.PresenterFactory;
import com.talmevia.cloud.mvp_base.factory.ReflectionPresenterFactory;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base activity: creates the presenter named by @RequiresPresenter (none without the annotation),
 * attaches itself to it while resumed, and owns the DialogFactory of its dialogs.
 */
public class BaseActivity<P extends Presenter> extends RxAppCompatActivity implements ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    protected DialogFactory mDialogFactory;

    private PresenterFactory<P> presenterFactory = ReflectionPresenterFactory.fromViewClass(getClass());
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because the dialogs that the system restores there read
        // their listener from this factory.
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        mDialogFactory.restoreDialogListener(this);
        super.onCreate(savedInstanceState);
        if (presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is not kept across a recreation, so it ends with this activity.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    public DialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }
}
