/*
 * Wraps a PopupWindow that drops down under an anchor view, full screen width and as tall as its
 * content, and shows a vertical list of RosterBean rows. setData builds the RosterAdapter on its
 * first call and later hands new lists to that same adapter. show works as a toggle: it opens the
 * popup if it is hidden and closes it otherwise.
 */
package com.ralvatro.tablecard.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.RosterAdapter;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.bean.RosterBean;
import com.ralvatro.tablecard.utils.ScreenUtils;

import java.util.List;

public class RosterWindow {
    private Context context;
    private RecyclerView listDev;
    private PopupWindow window;
    private RosterAdapter adapter;

    public RosterWindow(Context context) {
        this.context = context;
        init();
    }

    private void init(){
        window = new PopupWindow(context);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Gives the popup a background drawable, which older platform versions need before outside
        // touches and the back key dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.window_dev, null, false);
        window.setContentView(inflate);
        listDev = inflate.findViewById(R.id.listDev);
        listDev.setLayoutManager(new LinearLayoutManager(context));
        int screenWidth = ScreenUtils.getScreenWidth(context);
        window.setWidth(screenWidth);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setData(List<RosterBean> list){
        if(adapter==null){
            adapter = new RosterAdapter(context,list);
            listDev.setAdapter(adapter);
        }else{
            // Later calls reuse the existing adapter and pass the new list to its
            // notifyDataSetChanged(List) overload.
            adapter.notifyDataSetChanged(list);
        }
    }

    public void show(View view){
        if(window!=null){
            if(!window.isShowing())
                window.showAsDropDown(view,0,0);
            else
                dismiss();
        }
    }

    /**
     * The adapter only exists after setData has run, so this must be called after setData.
     */
    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener onItemClickListener){
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void dismiss(){
        if(window!=null)
            window.dismiss();
    }
}
