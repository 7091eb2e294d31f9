/*
 * Shows a full-screen dialog listing per-device send results and changes its message and buttons
 * depending on whether any result failed. setData fills a RecyclerView, creating the adapter on
 * first use and refreshing it afterwards. It then scans the entries to switch between the failure
 * and success layouts. Clicks on the cancel and resend buttons are passed unchanged to the
 * OnDialogClickListener, which tells them apart by view id; show and dismiss drive the wrapped
 * Dialog.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.JpushDevAdapter;
import com.ralvatro.tablecard.bean.JpushDevBean;
import com.ralvatro.tablecard.utils.ScreenUtils;

import java.util.List;

public class JpushDevDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvCancel;
    private TextView tvReSend;
    private TextView tvMessage;
    private RelativeLayout relaResend;
    private RecyclerView listDev;
    private JpushDevAdapter adapter;
    private boolean hasFailed;
    private OnDialogClickListener listener;

    public interface OnDialogClickListener{
        void onDialogClick(View v);
    }

    public JpushDevDialog(Context context) {
        hasFailed = false;
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jpush_dev, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvReSend = view.findViewById(R.id.tvReSend);
        tvMessage = view.findViewById(R.id.tvMessage);
        relaResend = view.findViewById(R.id.relaResend);
        listDev = view.findViewById(R.id.listDev);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        tvCancel.setOnClickListener(this);
        tvReSend.setOnClickListener(this);

        // Sizes the window to the full screen width and height reported by ScreenUtils.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenHeight(context);
        dialogWindow.setAttributes(params);
    }

    public void setData(List<JpushDevBean> datas){
        // The adapter is created once; later calls hand the new list to the adapter's own
        // notifyDataSetChanged overload.
        if (adapter == null){
            adapter = new JpushDevAdapter(context, datas);
            listDev.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged(datas);
        }
        // Reset before scanning so an earlier failure does not carry over. Any entry whose content
        // contains 失败 sets it to true.
        hasFailed = false;
        for(JpushDevBean bean : datas){
            if (bean.getContent().contains("失败")){
                hasFailed = true;
            }
        }
        // On failure the resend row is shown and cancel gets the grey background; on success the
        // row is hidden and cancel gets the blue one.
        if (hasFailed){
            relaResend.setVisibility(View.VISIBLE);
            tvCancel.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
            tvMessage.setText("　　鉴于无线投屏受环境影响，本次场景投屏以下桌牌可能存在异常，请人工核实后重新投屏。");
        }else {
            relaResend.setVisibility(View.GONE);
            tvCancel.setBackgroundResource(R.drawable.bg_1459e9_rect);
            tvMessage.setText("　　本次场景投屏成功完成");
        }
    }

    /**
     * Valid only after setData, which creates the adapter.
     */
    public List<JpushDevBean> getData(){
        return adapter.getDatas();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogClick(v);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
