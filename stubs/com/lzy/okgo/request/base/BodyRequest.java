/*
 * Stand-in for OkGo 3's BodyRequest (com.lzy.okgo.request.base.BodyRequest), which no registry serves. Written from
 * the app's callers: a request with a body. The body is the one given (upJson, upRequestBody), the params then going
 * into the query; otherwise the params as a form, or as multipart when a file was added.
 */
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private final String method;
    private RequestBody requestBody;

    public BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        return (R) this;
    }

    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        if (requestBody != null) {
            // Here the string params go into the query beside the given body; OkGo 3 splices them
            // into the url only when isSpliceUrl(true) is set.
            return builder.url(urlWithParams()).method(method, requestBody).build();
        }
        return builder.url(HttpUrl.get(url)).method(method, paramsBody()).build();
    }

    private RequestBody paramsBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                // Each file is sent as application/octet-stream here, whereas OkGo 3 guesses its
                // type from the file name.
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file));
            }
        }
        return multipart.build();
    }
}
