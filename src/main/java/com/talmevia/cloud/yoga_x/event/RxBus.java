/*
 * A single RxBus instance holds one Subject, and every send pushes an Events into it. The static
 * with methods start a SubscriberBuilder bound to an activity's or fragment's lifecycle; setEvent
 * and onNext configure it, and create subscribes. A subscriber receives only events whose code
 * matches, and only those sent after create, because a PublishSubject replays nothing.
 */
package com.talmevia.cloud.yoga_x.event;

import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. send(code, content) posts to every subscriber of that code; subscribers get it
 * on the main thread and are dropped when their owner's lifecycle ends (bindToLifecycle: destroy for a
 * subscription made in onCreate, destroy-view for one made in a fragment's onCreateView).
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * The SerializedSubject wrapper lets send be called from several threads at once without
     * overlapping onNext calls on the subject.
     */
    private final Subject<Events<?>, Events<?>> bus = new SerializedSubject<>(PublishSubject.<Events<?>>create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(int code, Object content) {
        bus.onNext(new Events<>(code, content));
    }

    public static SubscriberBuilder with(ActivityLifecycleProvider owner) {
        return new SubscriberBuilder(owner.<Events<?>>bindToLifecycle());
    }

    public static SubscriberBuilder with(FragmentLifecycleProvider owner) {
        return new SubscriberBuilder(owner.<Events<?>>bindToLifecycle());
    }

    public static class SubscriberBuilder {
        private final Observable.Transformer<Events<?>, Events<?>> lifecycle;
        /**
         * Stays 0 when setEvent is never called, so such a subscriber receives the events sent
         * with code 0.
         */
        private int event;
        private Action1<Events<?>> onNext;

        SubscriberBuilder(Observable.Transformer<Events<?>, Events<?>> lifecycle) {
            this.lifecycle = lifecycle;
        }

        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        public SubscriberBuilder onNext(Action1<Events<?>> action) {
            this.onNext = action;
            return this;
        }

        /**
         * onNext must be set before create, because subscribe takes the action held at this
         * moment. The filter, by contrast, reads event each time an event passes.
         */
        public Subscription create() {
            return INSTANCE.bus
                    .filter(new Func1<Events<?>, Boolean>() {
                        @Override
                        public Boolean call(Events<?> events) {
                            return events.getCode() == event;
                        }
                    })
                    .compose(lifecycle)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext);
        }
    }
}
