/*
 * Adapts an RxJava observer of OkGo string responses to a ResponseListener, and can show a
 * cancellable spinner while the request runs. The constructor shows the spinner and onSubscribe
 * keeps the Disposable. onNext parses the body as BaseBean and routes it by its code, while
 * onError and onComplete dismiss the spinner and forward to the listener. Every callback first
 * checks that the context's Activity is not finishing, so context must be an Activity. Cancelling
 * the spinner cancels the OkGo requests tagged with the same context.
 */
package com.ralvatro.tablecard.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BuildResult implements Observer<Response<String>>, DialogInterface.OnCancelListener {

    private Disposable disposable;
    private boolean isShowDialog = true;
    private ResponseListener listener;
    private Context context;
    private KProgressHUD kProgressHUD;


    public BuildResult(Context context, boolean isShowDialog, ResponseListener listener) {
        this.isShowDialog = isShowDialog;
        this.listener = listener;
        this.context = context;
        // The cast requires an Activity. When the dialog is off or the Activity is finishing, no
        // HUD is created and kProgressHUD stays null, which the later null checks cover.
        if (isShowDialog && !((Activity) context).isFinishing()) {
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("加载中...")
                    .setCancellable(true)
                    .setCancellable(this)
                    .setGraceTime(500)
                    .setSize(160, 120)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    /**
     * isShowDialog keeps its default of true, but no HUD is created, so every dismiss is skipped
     * by the null test.
     */
    public BuildResult(Context context, ResponseListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that onCancel can tell whether the subscription is still live.
        disposable = d;
    }

    @Override
    public void onNext(Response<String> response) {
        if (!((Activity) context).isFinishing()) {
            String rt = response.body();
            // An empty body returns before the dismiss, so the spinner stays up until onComplete
            // or onError.
            if (TextUtils.isEmpty(rt)) {
                return;
            }
            try {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(rt, BaseBean.class);
                if (isShowDialog && kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                // Code 1 hands the raw JSON text to the listener, which parses it itself. Code 3
                // only shows a toast and never calls the listener. Any other code, e.g. 2, toasts
                // the server message and reports it through onFailed.
                switch (baseBean.getCode()) {
                    case 1:
                        if (null != listener)
                            listener.onNext(rt);
                        break;
                    case 3:
                        ToastUtils.showShort(context, "程序错误");
                        break;
                    default:
                        ToastUtils.showShort(context, baseBean.getMessage());
                        if (null != listener)
                            listener.onFailed(baseBean.getCode(), baseBean.getMessage());
                        break;
                }
            } catch (JsonSyntaxException e) {
                // Parse failures are only printed, so the listener hears nothing from this
                // response and a spinner not yet dismissed waits for onComplete.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!((Activity) context).isFinishing()) {
            if (isShowDialog && kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            if (null != listener) {
                listener.onError(e);
                // The listener's onComplete is called here as well, because an RxJava stream that
                // ends in an error never reaches onComplete.
                listener.onComplete();
            }
            ToastUtils.showShort(context, "程序错误");
        }
    }

    @Override
    public void onComplete() {
        if (!((Activity) context).isFinishing()) {
            if (isShowDialog && kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            if (null != listener) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != disposable && !disposable.isDisposed()) {
            // Cancels every OkGo request tagged with this context, not just this one, and leaves
            // the Disposable itself untouched.
            OkGo.getInstance().cancelTag(context);
        }
    }
}
