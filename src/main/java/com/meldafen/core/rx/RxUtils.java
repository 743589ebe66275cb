/*
 * Helpers for a CompositeSubscription's lifecycle: unsubscribe it if present, or get a usable one,
 * since an unsubscribed composite immediately unsubscribes anything added to it.
 */
package com.meldafen.core.rx;

import rx.subscriptions.CompositeSubscription;

/**
 * CompositeSubscription的取消与重建
 */
public class RxUtils {

    public static void unsubscribeIfNotNull(CompositeSubscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 已取消(或为null)时返回新的CompositeSubscription，否则原样返回
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
