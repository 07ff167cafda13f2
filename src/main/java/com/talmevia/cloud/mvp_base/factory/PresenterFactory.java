package com.talmevia.cloud.mvp_base.factory;

import com.talmevia.cloud.mvp_base.presenter.Presenter;

/**
 * Creates the presenter of a view.
 */
public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
