/*
 * Binds each table-card device row of a RecyclerView list in one of three modes chosen by type: a
 * swipe menu, multi-select with a non-clickable check box, or a normal mode that previews the
 * device's assigned template. setType switches the mode, clears every selection and rebinds all
 * rows. Taps on the modify, delete, row, template and status views go through onClick, which
 * reports the holder's current position to the base adapter's childViewClickListener. The
 * activation label has its own listener, which also starts a BleActivationTimer stored in a
 * SparseArray keyed by getItemId; cancelTimers and cancelTimer stop these timers.
 */
package com.ralvatro.tablecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseRecyAdapter;
import com.ralvatro.tablecard.base.ViewHolder;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.model.BleActivationTimer;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.DensityUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.TemplateView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class DeskSignAdapter extends BaseRecyAdapter<DevBean.ListBean> implements View.OnClickListener {

    //    滑动
    public static final int SWIPE_MENU_TYPE = 0;
    //    选择
    public static final int CHECK_TYPE = 1;
    //    正常
    public static final int NORMAL_TYPE = 2;

    //    默认滑动
    private int type = SWIPE_MENU_TYPE;
    /**
     * Reassigned on every bind, so these three refer to the views of the most recently bound row;
     * click handling reads positions from view tags instead of from these fields.
     */
    private TextView tvDelete;
    private TextView tvModify;
    private Context context;
    private LinearLayout itemView;
    /**
     * Activation timers keyed by getItemId, which equals the adapter position, so a timer belongs
     * to a position rather than to a device.
     */
    SparseArray<BleActivationTimer> timers;
    /**
     * Read only in NORMAL_TYPE, where it decides whether the swipe menu can open.
     */
    private boolean isSlide;
    private boolean isEnable;
    /**
     * Selects the previewed template from TemplateModel.initTemplate: 1 takes the second entry and
     * any other value takes the first, so the list must then hold at least two.
     */
    private int tabPosition;
    /**
     * Refreshed from shared preferences on each bind; 2 hides delete on rows created by other
     * users, and 0 hides the creator line.
     */
    private int userRole;

    public DeskSignAdapter(Context context, List<DevBean.ListBean> list) {
        super(context, list);
        this.context = context;
        timers = new SparseArray<>();
    }

    /**
     * Starts in the given mode instead of SWIPE_MENU_TYPE; during binding, a value other than 0 or
     * 1 acts as NORMAL_TYPE.
     */
    public DeskSignAdapter(Context context, List<DevBean.ListBean> list, int type) {
        super(context, list);
        this.type = type;
        this.context = context;
        timers = new SparseArray<>();
    }

    public void setTemplateEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * 设置类型
     *
     * @param type 0 为滑动  1为选择
     */
    public void setType(int type) {
        this.type = type;
        // Selection flags are cleared on every mode switch, so entering CHECK_TYPE starts with no
        // device ticked; the full rebind then applies the new mode to rows already on screen.
        for (DevBean.ListBean data : getDatas()) {
            data.setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_desksign;
    }

    @Override
    public int getItemViewType(int position, DevBean.ListBean listBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevBean.ListBean> datas, DevBean.ListBean listBean, int position, int itemType) {
        // Both preference reads happen on each bind, so a changed username or role shows up on the
        // next rebind.
        String creator = (String) SPUtils.getInstance(context).get("sp_username", "");
        userRole = (int) SPUtils.getInstance(context).get("Sp_UserRole", 0);
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        RadioGroup radioGroup = holder.getView(R.id.linIns);
        RadioButton rbZheng = holder.getView(R.id.rbZheng);
        RadioButton rbFan = holder.getView(R.id.rbFan);
        CheckBox checkDev = holder.getView(R.id.checkDev);
        ImageView imgPower = holder.getView(R.id.imgPower);
        ImageView imgSignal = holder.getView(R.id.imgSignal);
        TemplateView template = holder.getView(R.id.template);
        TextView tvActivite = holder.getView(R.id.tvActivite);
        TextView tvVersion = holder.getView(R.id.tvVersion);
        TextView tvStep = holder.getView(R.id.tvStep);
        TextView tvModel = holder.getView(R.id.tvModel);
        TextView tvNumber = holder.getView(R.id.tvNumber);
        TextView tvStatus = holder.getView(R.id.tvStatus);
        TextView tvUser = holder.getView(R.id.tvUser);
        TextView tvSerialNumber = holder.getView(R.id.tvSerialNumber);
        CardView card = holder.getView(R.id.card);
        holder.setText(R.id.tvId, "OID：" + listBean.getNumber());
        holder.setText(R.id.tvName, "设备名称：" + listBean.getName());
        // The label shows the activation state; the tap listener below starts a timer only while
        // the device is not complete.
        tvActivite.setText(listBean.isComplete() ? "已激活" : "激活蓝牙");
        switch (position) {
            case 1:
                tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
                break;
            case 2:
                tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
                break;
            case 3:
                tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
                break;
        }

        // Colors the step badge in a cycle of three by position and overrides the switch above,
        // since every non-negative position falls in exactly one branch; e.g. 0 and 3 get b399ff,
        // 1 gets 6cc7ff and 2 gets ffb823.
        if ((position + 1 - 1) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else if ((position + 1 - 2) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
        } else if ((position + 1) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
        }
        // An empty or null field shows 暂无 instead of a blank value.
        tvModel.setText("桌牌型号：" + (TextUtils.isEmpty(listBean.getModel()) ? "暂无" : listBean.getModel()));
        tvNumber.setText("设备编码：" + (TextUtils.isEmpty(listBean.getCustomID()) ? "暂无" : listBean.getCustomID()));
        tvVersion.setText("固件版本：" + (TextUtils.isEmpty(listBean.getFirmwareVersion()) ? "暂无" : listBean.getFirmwareVersion()));
        tvUser.setText("添加人员：" + (TextUtils.isEmpty(listBean.getCreator()) ? "暂无" : listBean.getCreator()));
        // Both buttons get a color on every bind, the checked one white and the other gray, so a
        // recycled row keeps no earlier colors.
        if (listBean.isFan()) {
            rbFan.setChecked(true);
            rbFan.setTextColor(context.getResources().getColor(R.color.white));
            rbZheng.setTextColor(context.getResources().getColor(R.color.grayTv));
        } else {
            rbZheng.setChecked(true);
            rbZheng.setTextColor(context.getResources().getColor(R.color.white));
            rbFan.setTextColor(context.getResources().getColor(R.color.grayTv));
        }
        // The box only mirrors the bean's check flag and is made non-focusable and non-clickable,
        // so a tap falls through to the row's click handler instead of toggling the box.
        checkDev.setChecked(listBean.isCheck());
        checkDev.setFocusable(false);
        checkDev.setClickable(false);
        tvModify = holder.getView(R.id.tvModify);
        tvDelete = holder.getView(R.id.tvDelete);
        itemView = holder.getView(R.id.itemView);


        // The views routed to onClick carry their holder, whose current position onClick reads: a
        // drag (move) shifts rows without rebinding them. They are reset on each bind because
        // holders are recycled.
        tvModify.setTag(holder);
        tvDelete.setTag(holder);
        itemView.setTag(holder);
        // These two carry the bind-time position instead of the holder; checkDev gets no listener
        // here.
        checkDev.setTag(position);
        template.setTag(holder);
        tvStatus.setTag(holder);
        tvActivite.setTag(position);

        tvModify.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        itemView.setOnClickListener(this);
        template.setOnClickListener(this);
        tvStatus.setOnClickListener(this);


        // The lambda captures listBean and the bind-time position, so it keeps acting on them even
        // if the row later moves without a rebind.
        tvActivite.setOnClickListener(view -> {
            if (!listBean.isComplete()) {
                // A second tap before the timer ends reuses the stored timer and starts it again
                // instead of creating another.
                BleActivationTimer timer = timers.get((int) getItemId(position));
                if (timer == null) {
                    timer = new BleActivationTimer(new BleActivationTimer.OnTimeStatusListener() {
                        @Override
                        public void onTiming(String progress) {

                        }

                        // When timing ends, the bean is left not complete, the timer is dropped
                        // from the map so the next tap builds a fresh one, and the captured label
                        // is reset to 激活蓝牙.
                        @Override
                        public void onTimingCompleted() {
                            listBean.setComplete(false);
                            timers.remove((int) getItemId(position));
                            tvActivite.setText("激活蓝牙");
                        }
                    });
                    timers.put((int) getItemId(position), timer);
                }
                timer.startTiming(10);
            }
            // The listener is told of every tap, including taps on an already complete device
            // where no timer runs.
            if (childViewClickListener != null) {
                childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
            }
        });

        // Role 2 may delete only devices it created; a null creator never equals the username, so
        // delete is hidden for it.
        if (userRole == 2 && !creator.equals(listBean.getCreator())) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }
        if (userRole == 0) {
            tvUser.setVisibility(View.GONE);
        } else {
            tvUser.setVisibility(View.VISIBLE);
        }
        // Makes sure a card style exists before the template preview below reads it.
        if (listBean.getCardStyle() == null) {
            listBean.setCardStyle(TemplateModel.getInstance().createCardStyle());
        }
        int power = 0, signal = 0;
        // An empty or null reading counts as 0, which hides the icon; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(listBean.getBatteryLevel())) {
            power = Integer.valueOf(listBean.getBatteryLevel());
        }
        if (!TextUtils.isEmpty(listBean.getSignal())) {
            signal = Integer.valueOf(listBean.getSignal());
        }
        imgPower.setVisibility(View.VISIBLE);
        // Battery bands: 0 is hidden, below 27 is low (negatives included), 27 and 28 are normal,
        // and 29 and up are strong; e.g. 28 gives power_nomral.
        if (power == 0) {
            imgPower.setVisibility(View.GONE);
        } else if (power < 27) {
            imgPower.setImageResource(R.drawable.power_low);
        } else if (power < 29) {
            imgPower.setImageResource(R.drawable.power_nomral);
        } else {
            imgPower.setImageResource(R.drawable.power_strong);
        }
        imgSignal.setVisibility(View.VISIBLE);
        // Signal bands: 0 is hidden, -80 and above is strong, -81 to -99 is normal, and -100 and
        // below is low; e.g. -90 gives signal_normal.
        if (signal == 0) {
            imgSignal.setVisibility(View.GONE);
        } else if (signal >= -80) {
            imgSignal.setImageResource(R.drawable.signal_strong);
        } else if (signal > -100) {
            imgSignal.setImageResource(R.drawable.signal_normal);
        } else {
            imgSignal.setImageResource(R.drawable.signal_low);
        }
        // Each mode starts from the row's layout as inflated, since a row bound before a mode
        // change (setType) keeps what the earlier mode hid or changed.
        radioGroup.setVisibility(View.VISIBLE);
        tvSerialNumber.setVisibility(View.GONE);
        tvModify.setVisibility(View.VISIBLE);
        tvDelete.setText("删除");
        tvStatus.setVisibility(View.GONE);
        card.setVisibility(View.GONE);
        // In check mode swipe is off and the check box takes the place of the radio group; a
        // nonzero index is shown in the serial text, and 0 hides it.
        if (this.type == CHECK_TYPE) {
            menu.setSwipeEnable(false);
            radioGroup.setVisibility(View.GONE);
            checkDev.setVisibility(View.VISIBLE);
            if (listBean.getIndex() != 0) {
                tvSerialNumber.setVisibility(View.VISIBLE);
                tvSerialNumber.setText(listBean.getIndex() + "");
            } else {
                tvSerialNumber.setVisibility(View.GONE);
            }
        } else if (this.type == SWIPE_MENU_TYPE) {
            menu.setSwipeEnable(true);
            checkDev.setVisibility(View.GONE);
        } else {
            // Any type other than CHECK_TYPE and SWIPE_MENU_TYPE binds here. The icons become
            // INVISIBLE so they keep their space, modify is hidden, and delete reads 移除 and is
            // shown whatever the role check above decided.
            menu.setSwipeEnable(isSlide);
            checkDev.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            imgSignal.setVisibility(View.INVISIBLE);
            imgPower.setVisibility(View.INVISIBLE);
            TemplateModel instance = TemplateModel.getInstance();
            tvModify.setVisibility(View.GONE);
            tvDelete.setText("移除");
            tvDelete.setVisibility(View.VISIBLE);
            if (listBean.getCardStyle() != null) {
                // Without a table card the row offers 选择模板 in place of the preview card; with one,
                // the card is shown and the status label hidden.
                if (listBean.getCardStyle().getTableCard() == null) {
                    tvStatus.setText("选择模板");
                    card.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setText("已指定模板");
                    card.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                }
                if (listBean.getCardStyle() != null) {
                    List<TemplateInfoBean> templateInfoBeans = instance.initTemplate(context, listBean.getCardStyle());
                    TemplateInfoBean templateInfoBean;
                    if (tabPosition == 1) {
                        templateInfoBean = templateInfoBeans.get(1);
                    } else {
                        templateInfoBean = templateInfoBeans.get(0);
                    }
                    // The first photo is the fallback background. The last photo whose orderNo
                    // equals the template id wins. With no photos yet (the gallery is still being
                    // fetched) no background is loaded.
                    if (MainApplication.getInstance().photos != null && !MainApplication.getInstance().photos.isEmpty()) {
                        String imgPath = MainApplication.getInstance().photos.get(0).getImageSrc();
                        for (int i = 0; i < MainApplication.getInstance().photos.size(); i++) {
                            PhotoBean photoBean = MainApplication.getInstance().photos.get(i);
                            if (photoBean.getOrderNo() == templateInfoBean.getTemplateId()) {
                                imgPath = photoBean.getImageSrc();
                            }
                        }
                        // The image loads asynchronously, and the background is set only once the
                        // bitmap arrives. The load is tied to the template view, so a recycled
                        // row's next load cancels the earlier one, whose bitmap is taken off.
                        Glide.with(context).asBitmap().load(imgPath).into(new CustomViewTarget<TemplateView, Bitmap>(template) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                template.setBackground(new BitmapDrawable(resource));
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                            }

                            @Override
                            protected void onResourceCleared(Drawable placeholder) {
                                template.setBackground(placeholder);
                            }
                        });


                    }
                    // Clears the item views from an earlier bind of this recycled holder before
                    // adding this template's items.
                    template.removeAllViews();
                    List<TemplateInfoBean.InfoBean> list = templateInfoBean.getList();
                    for (TemplateInfoBean.InfoBean infoBean : list) {
                        InformationView informationView = infoBean.getInfoView();
                        informationView.setTouchable(false);
                        template.addView(informationView);
                        // Text size scales with sizeId as (sizeId + 1) * 16 * 0.15, so sizeId 0
                        // gives 2.4 and sizeId 2 gives 7.2.
                        informationView.setTextSize((float) (((infoBean.getSizeId() + 1) * 16) * 0.15));
                        informationView.setTextTypeId(infoBean.getTextTypeId());
                        informationView.setTextColorId(infoBean.getColorId());
                        // Left and top are fractions of a 120 by 72 dp preview converted to
                        // pixels; e.g. left 0.5 places the view 60 dp from the left edge.
                        informationView.setDefaultPosition((float) (DensityUtils.dp2px(context, 120) * infoBean.getLeft()), (float) (DensityUtils.dp2px(context, 72) * infoBean.getTop()));
                        informationView.setText(infoBean.getMsg());
                    }
                }
            }
        }
    }

    /**
     * Returns the position itself, which the timer map uses as its key.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        // Every view routed here has its holder as tag, set during bind.
        int position = ((ViewHolder) view.getTag()).getAdapterPosition();
        // Only these five ids are forwarded; any other view reaching here does nothing.
        switch (view.getId()) {
            case R.id.tvDelete:
            case R.id.tvModify:
            case R.id.itemView:
            case R.id.template:
            case R.id.tvStatus:
                if (childViewClickListener != null) {
                    childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
                }
                break;
        }
    }

    /**
     * Walks keys 0 to size - 1, matching the position keys the timers use; stopped timers stay in
     * the map.
     */
    public void cancelTimers() {
        for (int i = 0; i < getDatas().size(); i++) {
            BleActivationTimer timer = timers.get(i);
            if (timer != null) {
                timer.stop();
            }
        }
    }

    /**
     * tag is the position key under which the timer was stored; an absent key does nothing.
     */
    public void cancelTimer(int tag) {
        BleActivationTimer timer = timers.get(tag);
        if (timer != null) {
            timer.stop();
        }
    }
}
