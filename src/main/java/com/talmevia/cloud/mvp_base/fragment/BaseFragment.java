/*
 * Gives fragments a presenter tied to their lifecycle by forwarding each lifecycle callback to a
 * PresenterLifecycleDelegate. The delegate's factory comes from the subclass's @RequiresPresenter.
 * Without that annotation the factory is null, and no presenter is made unless setPresenterFactory
 * is called before onCreate. Between onPause and the next onResume the presenter has no view, so
 * its getView returns null.
 */
package com.talmevia.cloud.mvp_base.fragment;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.factory.PresenterFactory;
import com.talmevia.cloud.mvp_base.factory.ReflectionPresenterFactory;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.talmevia.cloud.mvp_base.presenter.PresenterLifecycleDelegate;
import com.talmevia.cloud.mvp_base.view.ViewWithPresenter;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base fragment: the presenter named by @RequiresPresenter is created in onCreate (so it is
 * ready in onCreateView) and holds this fragment as its view while resumed.
 */
public class BaseFragment<P extends Presenter> extends RxFragment implements ViewWithPresenter<P> {

    /**
     * getClass() gives the runtime subclass, so the annotation is read from the concrete fragment
     * rather than from BaseFragment.
     */
    private final PresenterLifecycleDelegate<P> delegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        delegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return delegate.getPresenterFactory();
    }

    @Override
    public P getPresenter() {
        return delegate.getPresenter();
    }
}
