/*
 * Lists administrator accounts, one card each, with their managed regions and modify and delete
 * buttons. The signed-in account id is read once from stored preferences at construction and
 * compared with each row's account. The matching row is shown as the super administrator with all
 * regions and no delete button, and every other row as an ordinary administrator with its own
 * region list.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.UserBean;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.SPUtils;

import java.util.List;

public class UserListAdapter extends BaseRecyAdapter<UserBean> {
    private Context context;
    private int userRole;
    private final String phone;
    public UserListAdapter(Context context, List<UserBean> mData) {
        super(context, mData);
        this.context = context;
        phone = (String) SPUtils.getInstance(context).get("sp_userId", "");
        userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole", 0);
    }

    @Override
    public int getItemViewType(int position, UserBean bean) {
        return 0;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_user;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<UserBean> data, UserBean bean, int position, int viewType) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last row gets 5 dp above and 80 dp below it, the first row 10 dp above, and every
        // other row 5 dp above and below; a single row counts as the last. All rows get 5 dp on
        // each side.
        if (position == data.size() - 1) {
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(context,80);
            marginLayoutParams.topMargin = DensityUtils.dp2px(context,5);
        }else {
            if (position == 0) {
                marginLayoutParams.topMargin = DensityUtils.dp2px(context,10);
            }else {
                marginLayoutParams.topMargin = DensityUtils.dp2px(context,5);
            }
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(context,5);
        }
        marginLayoutParams.leftMargin = DensityUtils.dp2px(context,5);
        marginLayoutParams.rightMargin = DensityUtils.dp2px(context,5);
        holder.itemView.setLayoutParams(marginLayoutParams);
        holder.setOnClick(R.id.tvModify,position,this);
        holder.setOnClick(R.id.tvDelete,position,this);
        StringBuffer regions = new StringBuffer();
        // Builds "，管理区域：A，B" for regions A and B. The substring(1) below drops the leading
        // full-width comma and gives "管理区域：A，B"; with no regions the row shows the unassigned text
        // instead.
        for(LocationBean regionBean : bean.getLocations()) {
            if (TextUtils.isEmpty(regions.toString())) {
                regions.append("，管理区域：").append(regionBean.getName());
            } else {
                regions.append("，").append(regionBean.getName());
            }
        }
        TextView tvDelete = holder.getView(R.id.tvDelete);
        // The name shown for the current account comes from stored preferences, not from the row's
        // bean.
        String name = (String) SPUtils.getInstance(context).get("sp_username", "");
        if (phone.equals(bean.getAccount())){
            holder.setText(R.id.tvPhone,"全区域");
            holder.setText(R.id.tvName,"超级管理员(当前账户)：" + name);
            tvDelete.setVisibility(View.GONE);
        }else {
            holder.setText(R.id.tvPhone,TextUtils.isEmpty(regions.toString()) ? "暂未分配区域" : regions.toString().substring(1));
            holder.setText(R.id.tvName,"普通管理员：" + bean.getName());
            tvDelete.setVisibility(View.VISIBLE);
        }
    }
}
