package com.talmevia.cloud.mvp_base.fragment;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.factory.PresenterFactory;
import com.talmevia.cloud.mvp_base.factory.ReflectionPresenterFactory;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.talmevia.cloud.mvp_base.view.ViewWithPresenter;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base fragment: the presenter named by @RequiresPresenter is created in onCreate (so it is
 * ready in onCreateView) and holds this fragment as its view while resumed.
 */
public class BaseFragment<P extends Presenter> extends RxFragment implements ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private PresenterFactory<P> presenterFactory = ReflectionPresenterFactory.fromViewClass(getClass());
    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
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
