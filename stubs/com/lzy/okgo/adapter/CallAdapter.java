/*
 * Stand-in for OkGo 3's CallAdapter (com.lzy.okgo.adapter.CallAdapter), which no registry serves.
 * Turns a request into another form of call, such as OkRx2's Observable (see Request.adapt).
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ? extends Request> request);
}
