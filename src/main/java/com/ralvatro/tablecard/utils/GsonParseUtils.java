/*
 * A lazily made singleton with no state of its own. Each method hands the work to Convert, and
 * fromJsonT and fromJsonTT also unwrap the BaseBean envelope and return only its Data.
 */
package com.ralvatro.tablecard.utils;

import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.http.Convert;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json 解析，Gson 由 http.Convert 持有。
 */
public class GsonParseUtils {

    /**
     * volatile makes the double-checked locking below publish a fully built instance.
     */
    public static volatile GsonParseUtils gsonParseUtils;

    public static GsonParseUtils getInstance() {
        if (gsonParseUtils == null) {
            synchronized (GsonParseUtils.class) {
                if (gsonParseUtils == null) {
                    gsonParseUtils = new GsonParseUtils();
                }
            }
        }
        return gsonParseUtils;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return Convert.fromJson(json, classOfT);
    }

    /**
     * 解析 BaseBean&lt;T&gt;，返回其 Data。type 为 BaseBean&lt;T&gt; 的类型。
     */
    public <T> T fromJsonT(String json, Type type) {
        // type must describe the whole BaseBean<T>, for example one built with Gson's TypeToken. T
        // is not checked here, so a mismatch shows up later as a ClassCastException at the caller.
        BaseBean<T> bean = Convert.fromJson(json, type);
        return bean.getData();
    }

    /**
     * 解析 BaseBean&lt;List&lt;T&gt;&gt;，返回其 Data 列表。
     */
    public <T> List<T> fromJsonTT(String json, Type type) {
        BaseBean<List<T>> bean = Convert.fromJson(json, type);
        return bean.getData();
    }

    public String toJson(Object obj) {
        return Convert.toJson(obj);
    }
}
