package com.talmevia.cloud.mvp_base.presenter;

import java.util.HashMap;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter with RxJava helpers: subscriptions added with add() are unsubscribed on destroy,
 * and deliverFirst() holds a result until a view is attached.
 */
public class BasePresenter<View> extends Presenter<View> {

    // The current view; null while no view is attached.
    private final BehaviorSubject<View> views = BehaviorSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final HashMap<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final HashMap<Integer, Subscription> restartableSubscriptions = new HashMap<>();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Takes the first onNext or onError of the source, waits until a view is attached, then emits
     * it once as a Delivery for that view.
     */
    public <T> Observable.Transformer<T, Delivery<View, T>> deliverFirst() {
        return new Observable.Transformer<T, Delivery<View, T>>() {
            @Override
            public Observable<Delivery<View, T>> call(Observable<T> observable) {
                return observable.materialize()
                        .take(1)
                        .switchMap(new Func1<Notification<T>, Observable<Delivery<View, T>>>() {
                            @Override
                            public Observable<Delivery<View, T>> call(final Notification<T> notification) {
                                return views.map(new Func1<View, Delivery<View, T>>() {
                                    @Override
                                    public Delivery<View, T> call(View view) {
                                        return view == null ? null : new Delivery<>(view, notification);
                                    }
                                });
                            }
                        })
                        .filter(new Func1<Delivery<View, T>, Boolean>() {
                            @Override
                            public Boolean call(Delivery<View, T> delivery) {
                                return delivery != null;
                            }
                        })
                        .take(1);
            }
        };
    }

    /**
     * Unpacks a Delivery into the view and its value or error.
     */
    public <T> Action1<Delivery<View, T>> split(final Action2<View, T> onNext, final Action2<View, Throwable> onError) {
        return new Action1<Delivery<View, T>>() {
            @Override
            public void call(Delivery<View, T> delivery) {
                delivery.split(onNext, onError);
            }
        };
    }

    /**
     * Registers a request under id; start(id) runs it (again) through deliverFirst.
     */
    public <T> void restartableFirst(int id, final Func0<Observable<T>> observableFactory,
                                     final Action2<View, T> onNext, final Action2<View, Throwable> onError) {
        restartables.put(id, new Func0<Subscription>() {
            @Override
            public Subscription call() {
                return observableFactory.call()
                        .compose(BasePresenter.this.<T>deliverFirst())
                        .subscribe(split(onNext, onError));
            }
        });
    }

    /**
     * Starts the restartable registered under id, cancelling its previous run if any.
     */
    public void start(int id) {
        stop(id);
        restartableSubscriptions.put(id, restartables.get(id).call());
    }

    private void stop(int id) {
        Subscription subscription = restartableSubscriptions.remove(id);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onTakeView(View view) {
        views.onNext(view);
    }

    @Override
    protected void onDropView() {
        views.onNext(null);
    }

    @Override
    protected void onDestroy() {
        views.onCompleted();
        subscriptions.unsubscribe();
        for (Subscription subscription : restartableSubscriptions.values()) {
            subscription.unsubscribe();
        }
        restartableSubscriptions.clear();
    }
}
