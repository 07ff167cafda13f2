package com.talmevia.cloud.mvp_base.view;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.dialog.DialogFactory;
import com.talmevia.cloud.mvp_base.factory.PresenterFactory;
import com.talmevia.cloud.mvp_base.factory.ReflectionPresenterFactory;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.talmevia.cloud.mvp_base.presenter.PresenterLifecycleDelegate;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base activity: creates the presenter named by @RequiresPresenter (none without the annotation),
 * attaches itself to it while resumed, and owns the DialogFactory of its dialogs.
 */
public class BaseActivity<P extends Presenter> extends RxAppCompatActivity implements ViewWithPresenter<P> {

    protected DialogFactory mDialogFactory;

    private final PresenterLifecycleDelegate<P> delegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, because the dialogs that the system restores there read
        // their listener from this factory.
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        mDialogFactory.restoreDialogListener(this);
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is not kept across a recreation, so it ends with this activity.
        delegate.onDestroy();
    }

    public DialogFactory getDialogFactory() {
        return mDialogFactory;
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
