/*
 * Base OkGo callback that adds the stored login token to each request and hands body conversion to
 * JsonConvert. The target type comes from the constructor, as a Type or a Class, or else from the
 * generic argument of the subclass. An instance made without a type must therefore be a subclass
 * that fixes T directly.
 */
package com.ralvatro.tablecard.http;

import android.content.Context;

import com.ralvatro.tablecard.utils.SPUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;
    private Context context;

    public JsonCallback(Context context) {
        this.context = context;
    }

    public JsonCallback(Context context, Type type) {
        this.type = type;
        this.context = context;
    }

    public JsonCallback(Context context, Class<T> clazz) {
        this.clazz = clazz;
        this.context = context;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // sp_token is read at every start, so a token that TokenInterceptor saved after a refresh
        // is used by later requests.
        request.headers("Authorization", "Token " + SPUtils.getInstance(context).get("sp_token", ""));
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 得到类的泛型抽象类型

                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            } else {
                // A Class is used only when no Type was given, and a new JsonConvert is built for
                // each response.
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }

        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }
}
