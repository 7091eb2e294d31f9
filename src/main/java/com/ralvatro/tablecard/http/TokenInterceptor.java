/*
 * OkHttp interceptor that sends a request again with a fresh token when the server answers with
 * code 3. intercept reads the buffered body without consuming it. On code 3 it calls refreshToken,
 * which logs in synchronously with the saved credentials and stores the new token in preferences
 * for JsonCallback to use on later requests. Responses whose URL contains "download", and
 * responses without a content type, pass through uninspected.
 */
package com.ralvatro.tablecard.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.LoginBean;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");
    private SPUtils spUtils;

    /**
     * Reloaded from preferences at each refresh, so these fields hold only the values read most
     * recently.
     */
    private String userName;
    private String passWord;

    public TokenInterceptor(Context context) {
        spUtils = SPUtils.getInstance(context);
    }

    /**
     * 生成新的Token
     */
    public String refreshToken() {
        userName = (String) spUtils.get("sp_userId", "");
        passWord = (String) spUtils.get("sp_pwd", "");
        String token = "";
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("UserName", userName);
            builder.add("Password", passWord);
            // This is a blocking execute call, so it runs on whatever thread is running the
            // intercepted request.
            Response response = OkGo.<String>post("https://service.example/api/user/login").upRequestBody(builder.build()).execute();

            Type type = new TypeToken<BaseBean<LoginBean>>() {
            }.getType();
            // Parses the reply as BaseBean<LoginBean> through GsonParseUtils; if that yields null,
            // nothing is stored and the initial token value is returned.
            LoginBean loginBean = GsonParseUtils.getInstance().fromJsonT(response.body().string(), type);
            if (loginBean != null) {
                spUtils.put("sp_token", loginBean.getToken());
                token = loginBean.getToken();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 替换参数的正则表达式：(%s=[^&]*)
     *
     * @param original     原有字符串
     * @param pattern      待替换的参数
     * @param replaceWith  替换后的参数
     */
    private String replace(String original, String pattern, String replaceWith) {
        // Example: replace("a=1&token=old&b=2", "token", "new") gives "a=1&token=new&b=2"; if the
        // parameter is absent, the string is returned unchanged.
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(pattern)) return original;
        String result = original.replaceAll("(" + pattern + "=[^&]*)", pattern + "=" + replaceWith);
        return result;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().url().toString();
        // The request always goes out first with its current header; the token check looks only at
        // this response.
        Response originResponse = chain.proceed(request);
        if (url.contains("download")) {
            return originResponse;
        }
        request.method();
        ResponseBody responseBody = originResponse.body();
        // Requesting Long.MAX_VALUE buffers the whole body, and reading a clone of the buffer
        // leaves the original unread for downstream consumers.
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        // Without a content type the body is not inspected and the original response is returned.
        if (contentType != null) {
            charset = contentType.charset(UTF8);
            String bodyString = buffer.clone().readString(charset);
            try {
                BaseBean baseBean = new Gson().fromJson(bodyString, BaseBean.class);
                // code 3：Token 已过期，重新登录后用新 Token 重发请求
                if (baseBean != null && baseBean.getCode() == 3) {
                    // Synchronizing on the interceptor runs refreshes one at a time, but each
                    // waiting call still logs in again after the one before it finishes.
                    synchronized (this) {
                        String newToken = refreshToken();
                        Request newRequest = request.newBuilder().header("Authorization", "Token " + newToken).build();
                        // The first body is closed before the retry. Only one retry is made, and
                        // its response is returned without being checked again.
                        originResponse.body().close();
                        return chain.proceed(newRequest);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Bodies that are not valid JSON fall through and the original response is
                // returned.
                e.printStackTrace();
            }
        }
        return originResponse;
    }
}
