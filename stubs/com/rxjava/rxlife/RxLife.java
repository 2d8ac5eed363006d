// Stand-in for RxLife (com.rxjava.rxlife, not served): only the call this app makes.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

public class RxLife {

    /**
     * Delivers on the main thread and stops delivering (no more events of any kind) once the
     * owner is destroyed. Subscribe on the main thread.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) disposable.dispose();
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
            });
        });
    }
}
