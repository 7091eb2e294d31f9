/*
 * Stand-in for OkGo 3's StringCallback (com.lzy.okgo.callback.StringCallback), which no registry serves.
 * A callback whose body is the answer read as a String.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(Response response) throws Throwable {
        return new StringConvert().convertResponse(response);
    }
}
