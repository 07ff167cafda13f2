/*
 * Takes a BaseActivity and its presenter through the lifecycle with a Robolectric controller. It
 * pushes a value into the presenter's subject while the activity is stopped, checks that the value
 * arrives only after resume, and checks that destroy removes the subscription.
 */
package com.talmevia.cloud.mvp_base.view;

import android.os.Bundle;

import com.talmevia.cloud.mvp_base.factory.RequiresPresenter;
import com.talmevia.cloud.mvp_base.presenter.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A screen's request result that arrives while the screen is in the background reaches it on return, once. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class P extends BasePresenter<Host> {
        final PublishSubject<String> source = PublishSubject.create();

        @Override
        protected void onCreate(Bundle savedState) {
            // deliverFirst holds the value until a view is there. split sends values and errors to
            // separate callbacks, each given that view. The subscription is passed to add.
            add(source.compose(this.<String>deliverFirst())
                    .subscribe(split((view, value) -> view.got.add(value), (view, e) -> view.got.add("error"))));
        }
    }

    /**
     * The annotation names the presenter class that BaseActivity creates for this screen, and
     * getPresenter returns that instance.
     */
    @RequiresPresenter(P.class)
    public static class Host extends BaseActivity<P> {
        final List<String> got = new ArrayList<>();
    }

    @Test
    public void resultWhileInBackgroundIsDeliveredOnReturn() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        P presenter = host.getPresenter();
        controller.pause().stop();
        presenter.source.onNext("r");
        // Nothing reaches the list while the activity is stopped.
        assertEquals(0, host.got.size());
        controller.start().resume();
        assertEquals("[r]", host.got.toString());
        controller.pause().stop().destroy();
        // After destroy the subject has no subscribers left, so the subscription registered
        // through add has ended.
        assertFalse(presenter.source.hasObservers());
    }
}
