/*
 * Stand-in for OkRx2's ObservableResponse (com.lzy.okrx2.adapter.ObservableResponse), which no registry serves.
 * Written from the app's callers (model/HttpModel, http/BuildResult): a cold RxJava 2 Observable that, on each
 * subscription, sends the request through OkHttp on the subscribing thread and emits one Response, then completes.
 * A failed call (no answer, HTTP status outside 2xx, converter error) ends it with onError; a call cancelled by tag
 * just completes; disposing cancels the call.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {
    @Override
    public Observable<Response<T>> adapt(final Request<T, ? extends Request> request) {
        return Observable.create(new ObservableOnSubscribe<Response<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<T>> emitter) {
                final Call call = request.newCall();
                emitter.setCancellable(call::cancel);
                Response<T> response;
                try {
                    response = Response.convert(call.execute(), request.getConverter());
                } catch (Throwable e) {
                    if (call.isCanceled()) {
                        emitter.onComplete();
                    } else {
                        emitter.tryOnError(e);
                    }
                    return;
                }
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }
}
