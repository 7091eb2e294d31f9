/*
 * Stand-in for OkGo 3's Response (com.lzy.okgo.model.Response), which no registry serves. Written from the app's
 * callers: the converted body of a call, or the exception that ended it.
 */
package com.lzy.okgo.model;

import com.lzy.okgo.convert.Converter;

import java.io.IOException;

public final class Response<T> {
    private T body;
    private Throwable exception;

    /** Converts an OkHttp answer; an HTTP status outside 2xx is an error. */
    public static <T> Response<T> convert(okhttp3.Response rawResponse, Converter<T> converter) throws Throwable {
        if (!rawResponse.isSuccessful()) {
            rawResponse.close();
            throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
        }
        Response<T> response = new Response<>();
        response.body = converter.convertResponse(rawResponse);
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
