/*
 * Converts an OkHttp response body into T for OkGo and chooses a parse path by the shape of the
 * target type. convertResponse gets the type from a constructor argument or from the subclass's
 * generic superclass. Plain classes then go to parseClass, generic types to parseParameterizedType
 * and any other Type to parseType. For BaseBean<X> the server code decides the outcome: code 1
 * returns the bean and every other code throws IllegalStateException. All Gson parsing goes
 * through the shared instance in Convert.
 */
package com.ralvatro.tablecard.http;

import com.google.gson.stream.JsonReader;
import com.ralvatro.tablecard.bean.BaseBean;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // A Class given to the constructor is parsed directly; a Type, when present, takes the
        // dispatch below instead.
        if (type == null) {
            if (clazz == null) { // 如果没有通过构造函数传进来，就自动解析父类泛型的真实类型（有局限性，继承后就无法解析到具体的泛型类型）
                Type genType = getClass().getGenericSuperclass(); // 得到类的泛型抽象类型
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else
                return parseClass(response, clazz);            //以Class的方式进行解析
        }
        if (type instanceof ParameterizedType)
            return parseParameterizedType(response, (ParameterizedType) type);  //以ParameterizedType的方式进行解析
        else if (type instanceof Class)
            return parseClass(response, (Class<?>) type);   //以Class的方式进行解析
        else
            return parseType(response, type);               //以Type的方式进行解析
    }

    /**
     * Class方式解析
     * */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray read the whole body as text; the JsonReader built above
        // is used only by the final Gson branch.
        if (rawType == String.class) return (T) body.string();
        else if (rawType == JSONObject.class)
            return (T) new JSONObject(body.string());
        else if (rawType == JSONArray.class)
            return (T) new JSONArray(body.string());
        else result = Convert.fromJson(jsonReader, rawType);
        // Closed after Gson has consumed the stream, which releases the response.
        response.close();
        return result;
    }

    /**
     * Type方式解析
     * */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // Covers Types that are neither Class nor ParameterizedType, such as a generic array type;
        // Gson handles the whole mapping.
        result = Convert.fromJson(jsonReader, type);
        response.close();
        return result;
    }

    /**
     * ParameterizedType方式解析
     * */
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                   // 泛型的实际类型
        // Only the first type argument is read, which matches BaseBean's single parameter; for
        // other generic types it goes unused.
        Type typeArgument = type.getActualTypeArguments()[0]; // 泛型的参数
        // Generic types other than BaseBean, e.g. List<Foo>, are parsed whole with no code check.
        if (rawType != BaseBean.class) {
            result = Convert.fromJson(jsonReader, type);
            response.close();
            return result;
        } else {
            // BaseBean<Void> has no data to bind, so the body is read as SimpleResponse and
            // wrapped in a BaseBean; its code is not checked here, so any code returns normally.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simpleResponse.toLzyResponse();
            } else {
                BaseBean baseBean = Convert.fromJson(jsonReader, type);
                response.close();
                // Example: code 1 returns the bean; codes 2 and 3 throw fixed messages; code 5
                // with message x throws "错误代码：5，错误信息：x".
                int code = baseBean.getCode();
                if (code == 1) {
                    return (T) baseBean;
                } else if (code == 2) {
                    throw new IllegalStateException("程序错误");
                } else if (code == 3) {
                    throw new IllegalStateException("用户授权信息已过期");
                } else {
                    throw new IllegalStateException("错误代码：" + code + "，错误信息：" + baseBean.getMessage());
                }
            }
        }
    }

}
