/*
 * Stand-in for OkGo 3's PutRequest (com.lzy.okgo.request.PutRequest), which no registry serves.
 * A PUT with a body (see BodyRequest).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
