/*
 * Shows a screen-sized dialog with a message line and a vertical list of DevBean.ListBean rows,
 * closed by its close button. The constructor inflates the layout, wires the close button to this
 * class's onClick and sizes the dialog window. Callers then fill it with setData and setMessage
 * and open it with show.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.SyncAdapter;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.utils.ScreenUtils;

import java.util.List;

/**
 * 同步弹窗
 * */
public class SyncWindow implements View.OnClickListener {
    private Context context;
    private SyncAdapter adapter;
    private RecyclerView listDev;
    private TextView tvMessage;
    private Dialog dialog;

    public SyncWindow(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        View inflate = LayoutInflater.from(context).inflate(R.layout.window_sync, null);
        dialog = new Dialog(context,R.style.DialogTheme);
        dialog.setContentView(inflate);

        TextView tvClose = inflate.findViewById(R.id.tvClose);
        tvMessage = inflate.findViewById(R.id.tvMessage);
        listDev = inflate.findViewById(R.id.listDev);

        listDev.setLayoutManager(new LinearLayoutManager(context));
        // tvClose is the only view given this listener, so every onClick is a close request.
        tvClose.setOnClickListener(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window attributes are set after setContentView, which makes the dialog's window
        // exist; width and height both take the full screen size from ScreenUtils.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenHeight(context);
        window.setAttributes(layoutParams);
    }

    public void setData(List<DevBean.ListBean> list){
        // Each call builds a new adapter around the given list rather than updating the existing
        // one.
        adapter = new SyncAdapter(context,list);
        listDev.setAdapter(adapter);
    }

    public void setMessage(String message){
        tvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
