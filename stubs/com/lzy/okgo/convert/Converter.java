/*
 * Stand-in for OkGo 3's Converter (com.lzy.okgo.convert.Converter), which no registry serves. Written from the
 * app's implementations (http/JsonConvert, http/JsonCallback): turns the raw OkHttp answer into T, on a worker thread.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
