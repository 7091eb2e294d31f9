package com.ralvatro.tablecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvatro.standin.BackendStandIn;
import com.ralvatro.tablecard.activity.LoginActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: the backend stand-in, waiting on the app, following started screens. */
public final class TestApp {
    private static BackendStandIn backend;

    private TestApp() {
    }

    /** The backend stand-in, started once in this sandbox; the proxy setting points the app's hosts at it. */
    public static synchronized BackendStandIn backend() {
        if (backend == null) {
            backend = BackendStandIn.start();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.getPort()));
        return backend;
    }

    /** Signs a company (or, with a null company, a personal account) up at the stand-in the way RegisterActivity does. */
    public static void signUp(String phone, String password, String name, String company) {
        BackendStandIn backend = backend();
        JsonElement sms = api(null, "POST", "verificationcode/createsmscode", "{\"Account\":\"" + phone + "\"}");
        JsonObject check = new JsonObject();
        check.addProperty("Code", backend.lastSmsCode(phone));
        check.addProperty("ID", sms.getAsJsonObject().get("ID").getAsString());
        api(null, "POST", "verificationcode/checkcode", check.toString());
        JsonObject bean = new JsonObject();
        bean.addProperty("Name", company == null ? "个人" : company);
        if (company != null) {
            bean.addProperty("shortName", company);
        }
        bean.addProperty("AdminAccount", phone);
        bean.addProperty("AdminPassword", password);
        bean.addProperty("AdminName", name);
        api(null, "POST", "newtablecard/register", bean.toString());
    }

    /** One call to the stand-in's existing routes, as the app makes it (a test's starting data); returns Data. */
    public static JsonElement api(String token, String method, String path, String json) {
        backend();
        Request.Builder request = new Request.Builder().url("https://api.example/api/" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Token " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (body.get("Code").getAsInt() != 1) {
                throw new AssertionError(path + ": " + body);
            }
            return body.get("Data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs the account up if needed, then logs in through the real Login screen (privacy terms
     * accepted) and returns the main screen that the login opens.
     */
    public static MainActivity loginToMain(String phone, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tablecard", 0).edit()
                .putBoolean("sp_isAgreePrivacy", true).putBoolean("sp_isFirstIn", false).commit();
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.inputUsername)).setText(phone);
        ((EditText) login.findViewById(R.id.inputPwd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return (MainActivity) follow(login, 5000);
    }

    /** Runs the main looper (moving its clock on) until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another screen and brings that screen up as Android would. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), timeoutMs,
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /**
     * Ends the picture loads of a test's screens (Glide's engine waits for them), so none completes in
     * the class's next test, whose new application the earlier screen's callbacks do not find set up.
     */
    public static void stopImageLoads() {
        Glide.tearDown();
    }

    /** Brings the screen up on a phone whose external storage (where the gallery is cached) is mounted. */
    public static Activity start(Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap as a person makes one: queued work runs first (ButterKnife takes one click per looper turn), then what it queued. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The row at this position of a list, scrolled into view once the list has it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor("row " + position, 5000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** Counts, from now on, the reloads that the list's adapter announces (notifyDataSetChanged). */
    public static int[] reloads(RecyclerView list) {
        int[] count = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    /** The shown row of a list that has a text view reading this text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.stream().anyMatch(v -> text.contentEquals(((TextView) v).getText()));
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity callee) {
        if (!callee.isFinishing()) {
            throw new AssertionError(callee.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** A session token of the account, as the stand-in's login gives it (for a test's starting data). */
    public static String token(String phone) {
        return api(null, "POST", "user/login", "{\"UserName\":\"" + phone + "\",\"Password\":\"123456\"}")
                .getAsJsonObject().get("Token").getAsString();
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
