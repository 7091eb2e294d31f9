/*
 * Stand-in for OkGo 3's StringConvert (com.lzy.okgo.convert.StringConvert), which no registry serves.
 * Reads the answer's body as a String.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
