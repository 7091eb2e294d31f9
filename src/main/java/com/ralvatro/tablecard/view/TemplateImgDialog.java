/*
 * Shows a bottom-anchored dialog, full screen width and four fifths of the screen tall, with the
 * application's shared photos in a three-column grid and a complete button that closes it. The
 * photo list is read once from MainApplication when the dialog is built. If that list is null at
 * that moment, no adapter is made and item click listeners are ignored.
 */
package com.ralvatro.tablecard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.TemplateImgAdapter;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.utils.ScreenUtils;

/**
 * 展示模板图片弹窗
 * */
public class TemplateImgDialog {
    private Context context;
    private TemplateImgAdapter adapter;
    private Dialog dialog;

    public TemplateImgDialog(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        dialog = new Dialog(context,R.style.DialogTheme1);
        View inflate = LayoutInflater.from(context).inflate(R.layout.window_templateimg, null, false);
        dialog.setContentView(inflate);
        TextView complete = inflate.findViewById(R.id.complete);
        RecyclerView listImg = inflate.findViewById(R.id.listImg);

        listImg.setLayoutManager(new GridLayoutManager(context,3));
        // The adapter exists only when photos were non-null during construction; photos loaded
        // later do not appear in this dialog.
        if(MainApplication.getInstance().photos !=null) {
            adapter = new TemplateImgAdapter(context, MainApplication.getInstance().photos);
            listImg.setAdapter(adapter);
        }
        complete.setOnClickListener(v -> dismiss());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        // Integer division runs first, so 1921 px gives 1921 / 5 = 384, then 384 * 4 = 1536.
        layoutParams.height = ScreenUtils.getScreenHeight(context)/5*4;
        window.setAttributes(layoutParams);
    }

    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener onItemClickListener){
        // With no adapter the listener is dropped silently.
        if(adapter!=null)
            adapter.setOnItemClickListener(onItemClickListener);
    }

    public void show(){
        dialog.show();
    }
    public void dismiss(){dialog.dismiss();}
}
