/*
 * Keeps one presenter for a view and runs its create, save, takeView, dropView and destroy steps
 * from the view's matching callbacks. Each callback after onCreate does nothing while no presenter
 * exists, which is the case when the factory was null at onCreate or after onDestroy. The
 * presenter's own state is nested inside the view's state bundle under one key.
 */
package com.talmevia.cloud.mvp_base.presenter;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.factory.PresenterFactory;

/**
 * The presenter's part of a view's life, shared by BaseActivity and BaseFragment: made from the
 * factory on create, saved with the view's state, given the view while resumed, ended on destroy.
 */
public class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private PresenterFactory<P> presenterFactory;
    private P presenter;

    public PresenterLifecycleDelegate(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            // On a first start the presenter receives null. After a recreation it receives the
            // bundle that onSaveInstanceState wrote.
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        if (presenter != null) {
            presenter.takeView(view);
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.dropView();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            // Cleared so that getPresenter returns null and any later callbacks skip it.
            presenter = null;
        }
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public P getPresenter() {
        return presenter;
    }
}
