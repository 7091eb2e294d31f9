/*
 * Wraps OkGo to send REST calls to one fixed base URL and hand each response to a BuildResult
 * built from the context, the dialog flag and the listener. Every request is tagged with the
 * context, so OkGo.getInstance().cancelTag(context), which TemplateBleModel wires to its HUD's
 * cancel, aborts them. Each request also carries an Authorization header of "Token " plus the
 * value stored under "sp_token", read again for each call with an empty-string default. The body
 * is converted to a String, the network work is subscribed on the IO scheduler, and the result is
 * observed on the Android main thread. The overloads differ only in method and payload: form
 * params, a query string from a map, JSON, JSON with params, a file, or nothing.
 */
package com.ralvatro.tablecard.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvatro.tablecard.http.BuildResult;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class HttpModel {
    private Context context;

    public HttpModel(Context context) {
        this.context = context;
    }

    /**
     * POST with form parameters as the body.
     */
    public void post(String url, HttpParams params, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        // The token is read at send time, so a token saved after login takes effect on the next
        // call.
        OkGo.<String>post(fullUrl)
                .tag(context)
                .params(params)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }


    /**
     * POST with no body: the map is turned into a query string appended to the URL.
     */
    public void post(String url, Map<String, String> map, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        StringBuffer sb = new StringBuffer();
        if (map != null) {
            for (Map.Entry entry : map.entrySet()) {
                // An empty buffer marks the first entry, which gets "?"; each later entry gets
                // "&". A null or empty map adds nothing.
                if (TextUtils.isEmpty(sb.toString())) {
                    // Only values are encoded; keys go in raw. A null value becomes the text
                    // "null". Trace: {"page":"1","name":"a b"} gives "?page=1&name=a%20b", in the
                    // map's iteration order.
                    sb.append("?" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
                } else {
                    sb.append("&" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
                }
            }
        }
        String fullUrl = "https://api.example/api/" + url + sb.toString();
        OkGo.<String>post(fullUrl)
                .tag(context)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * POST that sets a JSON body and also attaches params.
     */
    public void post(String url, String json, HttpParams params, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>post(fullUrl)
                .tag(context)
                .upJson(json)
                .params(params)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * POST with a JSON string as the body.
     */
    public void post(String url, String json, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>post(fullUrl)
                .tag(context)
                .upJson(json)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * PUT with a JSON string as the body.
     */
    public void put(String url, String json, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>put(fullUrl)
                .tag(context)
                .upJson(json)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * PUT with form parameters.
     */
    public void put(String url, HttpParams params, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>put(fullUrl)
                .tag(context)
                .params(params)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * POST that attaches the file under the form field "file".
     */
    public void upLoadFile(String url, File file, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>post(fullUrl)
                .tag(context)
                .params("file", file)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * GET whose params are added to the request by OkGo.
     */
    public void get(String url, HttpParams params, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>get(fullUrl)
                .tag(context)
                .params(params)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * DELETE on the bare endpoint with no body.
     */
    public void delete(String url, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url;
        OkGo.<String>delete(fullUrl)
                .tag(context)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * The id is appended as a path segment without encoding, e.g. url "cards" with id "7" gives
     * ".../api/cards/7".
     */
    public void delete(String url, String id, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        String fullUrl = "https://api.example/api/" + url + "/" + id;
        OkGo.<String>delete(fullUrl)
                .tag(context)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * DELETE whose map becomes a query string, built the same way as in the map form of post.
     */
    public void delete(String url, Map<String, String> map, boolean isShowDialog, ResponseListener listener) {
        BuildResult result = new BuildResult(context, isShowDialog, listener);
        StringBuffer sb = new StringBuffer();
        if (map != null) {
            for (Map.Entry entry : map.entrySet()) {
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append("?" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
                } else {
                    sb.append("&" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
                }
            }
        }
        String fullUrl = "https://api.example/api/" + url + sb.toString();
        OkGo.<String>delete(fullUrl)
                .tag(context)
                .headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }
}
