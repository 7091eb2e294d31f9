/*
 * A stateless singleton that starts activities. The plain goActivity calls just start the target.
 * The Kill variants also finish the caller, and the Result variants pass a requestCode so the
 * answer comes back to the caller's onActivityResult. The FromFragment variants send that answer
 * to the fragment. Each extra travels under the one key OPEN_ACTIVITY.
 */
package com.ralvatro.tablecard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 页面跳转。参数放在 "open_activity" 下，目标页用 getBundleExtra / getStringExtra 取出。
 */
public class IntentUtil {

    /**
     * One key carries either a Bundle or a String, depending on which overload was used. The
     * target must read it with the matching getter, because the other getter finds no value of its
     * type.
     */
    public static final String OPEN_ACTIVITY = "open_activity";

    /**
     * volatile makes the double-checked locking in get publish a fully built instance.
     */
    public static volatile IntentUtil intentUtil;

    public static IntentUtil get() {
        if (intentUtil == null) {
            synchronized (IntentUtil.class) {
                if (intentUtil == null) {
                    intentUtil = new IntentUtil();
                }
            }
        }
        return intentUtil;
    }

    public void goActivity(Context context, Class<?> cls) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
        context.startActivity(new Intent(context, cls));
    }

    public void goActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(OPEN_ACTIVITY, bundle);
        context.startActivity(intent);
    }

    public void goActivity(Context context, Class<?> cls, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(OPEN_ACTIVITY, value);
        context.startActivity(intent);
    }

    /**
     * 跳转并关闭当前页
     */
    public void goActivityKill(Activity activity, Class<?> cls) {
        // The new page is started before the current one finishes, so Back does not return to the
        // finished page.
        goActivity(activity, cls);
        activity.finish();
    }

    public void goActivityKill(Activity activity, Class<?> cls, Bundle bundle) {
        goActivity(activity, cls, bundle);
        activity.finish();
    }

    public void goActivityResult(Activity activity, Class<?> cls, int requestCode) {
        // requestCode comes back in the activity's onActivityResult, so the caller can tell which
        // page answered.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public void goActivityResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(OPEN_ACTIVITY, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 结果回到 fragment 的 onActivityResult
     */
    public void goActivityResultFromFragment(Fragment fragment, Class<?> cls, int requestCode) {
        // The Intent is built from getActivity(), so the fragment must be attached when this is
        // called.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    public void goActivityResultFromFragment(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        intent.putExtra(OPEN_ACTIVITY, bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void goActivityResultFromFragment(Fragment fragment, Class<?> cls, int requestCode, String value) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        intent.putExtra(OPEN_ACTIVITY, value);
        fragment.startActivityForResult(intent, requestCode);
    }
}
