/*
 * Starts an HTTPS server before each test and stops it after. The server's handler records every
 * request as one line and answers with the JSON held in answer. Each test sets answer and calls
 * HttpModel. It gathers the ResponseListener callbacks as strings and polls with TestApp.waitFor
 * until the expected count arrives. It then compares the callbacks and the recorded request lines.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.ralvatro.standin.HttpsStandIn;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.model.HttpModel;
import com.sun.net.httpserver.HttpsExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** HttpModel through OkGo over TLS to a server behind the proxy setting, and BuildResult's handling of the envelope's code. */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    private HttpsStandIn server;
    /**
     * Filled on the server's handler thread and read on the test thread, so every add is
     * synchronized on the list.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Volatile because the test thread writes it and the server thread reads it for each request;
     * a test must set it before its first call.
     */
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        server = new HttpsStandIn(exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String scheme = exchange instanceof HttpsExchange ? "https://" : "http://";
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + scheme + exchange.getRequestHeaders().getFirst("Host")
                        + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count; each Chinese character
            // in answer takes three bytes, so String.length() would cut the body short.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void formJsonAndFileBodiesGoOutAndSuccessReachesTheListener() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // The assertions expect this token to come back as the header "Authorization: Token t1" on
        // each request.
        context.getSharedPreferences("tablecard", 0).edit().putString("sp_token", "t1").commit();
        answer = "{\"Code\":1,\"Message\":\"操作成功\",\"Data\":true}";
        List<String> results = new ArrayList<>();
        HttpParams params = new HttpParams();
        params.put("UserName", "13800000001");
        new HttpModel(context).post("user/login", params, false, listener(results));
        new HttpModel(context).post("newtablecard/location", "{\"Name\":\"一楼\"}", false, listener(results));
        new HttpModel(context).upLoadFile("newtablecard/upload", File.createTempFile("photo", ".png"), false, listener(results));
        // The three calls complete asynchronously, so the test waits until all three callbacks
        // have been collected.
        TestApp.waitFor("the three answers", 5000, () -> results.size() == 3);

        assertEquals("next {\"Code\":1,\"Message\":\"操作成功\",\"Data\":true}", results.get(0));
        // All three calls receive the same answer, so the first and third results match whatever
        // order they complete in.
        assertEquals(results.get(0), results.get(2));
        String all = String.join("\n", received);
        assertTrue(all, all.contains("POST https://api.example/api/user/login application/x-www-form-urlencoded Token t1 UserName=13800000001"));
        // A String body goes out as JSON with its own content type; the upload's request is not
        // checked.
        assertTrue(all, all.contains("POST https://api.example/api/newtablecard/location application/json;charset=utf-8 Token t1 {\"Name\":\"一楼\"}"));
    }

    @Test
    public void aFailureCodeIsToastedAndReportedAsFailed() {
        answer = "{\"Code\":0,\"Message\":\"账号或密码错误\"}";
        List<String> results = new ArrayList<>();
        new HttpModel(Robolectric.buildActivity(Activity.class).setup().get()).get("user/info", null, false, listener(results));
        TestApp.waitFor("the answer", 5000, () -> results.size() == 1);
        // A Code of 0 ends in onFailed with that code and the envelope's Message, not in onNext.
        assertEquals("failed 0 账号或密码错误", results.get(0));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Turns each callback into plain text ("next <json>" or "failed <code> <message>"), so one
     * list records both outcomes in arrival order.
     */
    private ResponseListener listener(List<String> results) {
        return new ResponseListener() {
            @Override
            public void onNext(String rt) {
                results.add("next " + rt);
            }

            @Override
            public void onFailed(int code, String message) {
                results.add("failed " + code + " " + message);
            }
        };
    }
}
