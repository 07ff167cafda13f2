package com.talmevia.cloud.mvp_base.presenter;

import rx.Notification;
import rx.functions.Action2;

/**
 * One notification (onNext or onError) together with the view it is delivered to.
 */
public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * Calls onNext for a value, onError for an error; a completion calls neither.
     */
    public void split(Action2<View, T> onNext, Action2<View, Throwable> onError) {
        if (notification.getKind() == Notification.Kind.OnNext) {
            onNext.call(view, notification.getValue());
        } else if (notification.getKind() == Notification.Kind.OnError) {
            onError.call(view, notification.getThrowable());
        }
    }
}
