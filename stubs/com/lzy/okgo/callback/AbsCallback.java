/*
 * Stand-in for OkGo 3's AbsCallback (com.lzy.okgo.callback.AbsCallback), which no registry serves. Written from the
 * app's subclasses (http/JsonCallback, the StringCallbacks of MainActivity and VersionActivity): onStart runs before
 * the request is built, convertResponse on a worker thread, then onSuccess or onError and last onFinish on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    public void onFinish() {
    }
}
