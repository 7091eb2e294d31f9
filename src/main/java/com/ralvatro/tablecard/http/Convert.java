/*
 * Static wrappers around one shared Gson for parsing and serializing JSON, plus helpers that
 * re-render JSON text through Chuck's JsonConvertor for display. The Gson lives in a holder class,
 * so it is built the first time any method reaches create().
 */
package com.ralvatro.tablecard.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    public Convert() {
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * 采用单例模式方式，由于Gson是线程安全的，GsonHolder类会在首次调用create的时候初始化，所以单例也是线程安全的。
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * This overload declares no checked exceptions, but Gson's runtime parse exceptions still
     * propagate to the caller.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    /**
     * Reads from a JsonReader the caller has already opened; JsonConvert uses this form with
     * readers over the response body stream.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, typeOfT);
    }


    /************************序列化************************/

    public static String toJson(Object obj) {
        return create().toJson(obj);
    }

    public static String toJson(Object obj, Type typeOfSrc) {
        return create().toJson(obj, typeOfSrc);
    }


    /**
     * When the input is not valid JSON, the catch leaves result as the unchanged input, so callers
     * always get text back.
     */
    public static String formatJson(String obj) {
        String result = obj;
        try {
            JsonElement el = new JsonParser().parse(obj);
            result = JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Serializes, then reparses to format; unlike the String version, a failure returns the
     * exception's message in place of JSON.
     */
    public static String formatJson(Object obj) {
        String result = "";
        try {
            String json = toJson(obj);
            JsonElement el = new JsonParser().parse(json);
            result = JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            result = e.getMessage();
        }

        return result;
    }
}
