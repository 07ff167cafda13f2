/*
 * Contract for a view that holds a PresenterFactory for P and exposes its presenter; how the two
 * relate is up to implementers.
 */
package com.talmevia.cloud.mvp_base.view;

import com.talmevia.cloud.mvp_base.factory.PresenterFactory;
import com.talmevia.cloud.mvp_base.presenter.Presenter;

public interface ViewWithPresenter<P extends Presenter> {
    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    PresenterFactory<P> getPresenterFactory();

    P getPresenter();
}
