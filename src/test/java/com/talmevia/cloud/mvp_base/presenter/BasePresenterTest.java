/*
 * Drives BasePresenter with hand-fed PublishSubjects and string views, so each delivery is logged
 * as view:value. A request composes a subject with deliverFirst, subscribes through split(onNext,
 * onError), and hands the subscription to add so that destroy can end it. The tests check that a
 * result waits until a view is taken, reaches one view only once, sends errors to onError, and
 * stops on destroy; they also check that restarting a restartable request drops its previous run.
 */
package com.talmevia.cloud.mvp_base.presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the presenters' requests rest on: hold a result until a view, deliver it once, stop on destroy. */
@RunWith(RobolectricTestRunner.class) // RxJava's platform check needs the Android host
public class BasePresenterTest {

    /**
     * The view type is String here, so takeView accepts any text and deliveries read like "b:r1".
     */
    private final BasePresenter<String> presenter = new BasePresenter<>();
    private final List<String> got = new ArrayList<>();
    private final Action2<String, String> onNext = (view, value) -> got.add(view + ":" + value);
    private final Action2<String, Throwable> onError = (view, e) -> got.add(view + ":error " + e.getMessage());

    private PublishSubject<String> request() {
        PublishSubject<String> source = PublishSubject.create();
        // Registering with add is what lets destroy unsubscribe this request.
        presenter.add(source.compose(presenter.<String>deliverFirst()).subscribe(presenter.split(onNext, onError)));
        return source;
    }

    @Test
    public void resultWaitsForViewAndIsDeliveredOnce() {
        presenter.takeView("a");
        presenter.dropView(); // paused while the request runs
        PublishSubject<String> source = request();
        source.onNext("r1");
        source.onNext("r2");
        assertEquals(0, got.size());
        presenter.takeView("b");
        presenter.dropView();
        presenter.takeView("c");
        // Only the first value reaches only the first view taken after it; r2 and view c get
        // nothing.
        assertEquals("[b:r1]", got.toString());
    }

    @Test
    public void errorReachesErrorActionOfAttachedView() {
        presenter.takeView("v");
        request().onError(new RuntimeException("down"));
        PublishSubject<String> empty = request();
        // A completion with no value delivers nothing to either action.
        empty.onCompleted();
        assertEquals("[v:error down]", got.toString());
    }

    @Test
    public void nothingIsDeliveredAfterDestroy() {
        PublishSubject<String> pending = request();
        pending.onNext("early"); // waits for a view that never comes
        PublishSubject<String> running = request();
        presenter.destroy();
        // Destroy unsubscribes the running request, so the subject has no observers left.
        assertFalse(running.hasObservers());
        running.onNext("late");
        presenter.takeView("v");
        // The value that was waiting for a view is dropped by destroy as well.
        assertEquals(0, got.size());
    }

    @Test
    public void restartDropsThePreviousRunAndDestroyStopsIt() {
        final List<PublishSubject<String>> runs = new ArrayList<>();
        presenter.restartableFirst(1, (Func0<Observable<String>>) () -> {
            PublishSubject<String> s = PublishSubject.create();
            runs.add(s);
            return s;
        }, onNext, onError);
        presenter.takeView("v");
        presenter.start(1);
        presenter.start(1);
        runs.get(0).onNext("old");
        runs.get(1).onNext("new");
        // The second start drops the first run, so its "old" value never arrives.
        assertEquals("[v:new]", got.toString());
        presenter.start(1);
        presenter.destroy();
        // Destroy also unsubscribes the latest restarted run.
        assertFalse(runs.get(2).hasObservers());
    }
}
