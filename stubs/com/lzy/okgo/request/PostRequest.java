/*
 * Stand-in for OkGo 3's PostRequest (com.lzy.okgo.request.PostRequest), which no registry serves.
 * A POST with a body (see BodyRequest).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
