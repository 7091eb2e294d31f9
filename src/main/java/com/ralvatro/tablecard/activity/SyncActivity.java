/*
 * Runs the table-card sync screen. The user syncs all areas or only the checked ones: a collection
 * request is posted, the devices for those areas are fetched, and then the message list is read to
 * give each device a status. The device list and the sync start time are saved in the local
 * database and shown in SyncWindow. Until every device has a matching message, SyncHandler
 * re-polls every 30 seconds with the same list. A separate button downloads template images with
 * Glide, saves them through FileUtils, rebuilds the application photo list and posts a refresh
 * event.
 */
package com.ralvatro.tablecard.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.EventBean;
import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.adapter.UserLocationAdapter;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.MsgListBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.SyncBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.db.DaoManager;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.utils.FileUtils;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.TimeUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.ralvatro.tablecard.view.SyncWindow;
import com.lzy.okgo.model.HttpParams;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SyncActivity extends BaseActivity {

    @BindView(R.id.rbAll)
    RadioButton rbAll;
    @BindView(R.id.rbLocation)
    RadioButton rbLocation;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.btnSync)
    Button btnSync;
    @BindView(R.id.btnStatus)
    Button btnStatus;

    /**
     * Areas returned by getLocation, each carrying its own check flag. The field is null until
     * that response arrives, which is why the sync click tests it before reading it.
     */
    private List<LocationBean> list;
    private DaoManager daoManager;
    /**
     * First stored DevBean row, or the one built on the first sync. getMsgList reuses it, replaces
     * its list and time, and inserts it again, so one object carries the latest result.
     */
    private DevBean devBean;
    /**
     * Reference time for filtering messages. It is first taken from the stored row, then reset to
     * the current time whenever the collection request succeeds, so only messages newer than the
     * last sync count.
     */
    private String currentTime;
    private String phone;

    private SyncHandler syncHandler;

    /**
     * Set to true once any message list has been parsed. From then on the status button reopens
     * the window with the stored list instead of querying again.
     */
    private boolean isSyncing = false;

    private SyncWindow syncWindow;
    /**
     * Number of template images that have finished loading, whether they succeeded or failed. The
     * dialog closes when it reaches photos.size().
     */
    private int count;
    private List<PhotoBean> photos;

    @Override
    public void initView() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);

        setTitleBar("信息同步", Constant.Icon_Back, 0);

        syncHandler = new SyncHandler(this);

        syncWindow=new SyncWindow(this);

        rbAll.setChecked(true);

        // Opens the device database that holds the last sync result.
        daoManager = DaoManager.getInstance(this, "dev.db");

        List<DevBean> queryList = daoManager.queryList();
        // Only the first stored row is used. With an empty table, devBean and currentTime stay
        // null until the first sync completes.
        if (queryList != null && queryList.size() > 0) {
            devBean = queryList.get(0);
            currentTime = devBean.getCreateTime();
        }

        // Used as the user id only when getMsgList has to create a new DevBean.
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");

    }

    @Override
    public void initData() {

        getLocation();

    }

    @OnClick({R.id.btnSync, R.id.btnStatus, R.id.btnUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSync:

                // An empty list means all areas. syncInfo turns it into null locationIds, and its
                // success handler takes the all-devices path.
                List<String> locationIds = new ArrayList<>();
                if (rbLocation.isChecked()) {
                    if (list == null) {
                        ToastUtils.showShort(this, "暂无区域");
                        return;
                    }
                    // Collects the ids of the checked areas. If rbLocation is on but nothing is
                    // checked, the method stops with a toast and sends no request.
                    for (LocationBean bean : list) {
                        if (bean.isCheck()) {
                            locationIds.add(bean.getID());
                        }
                    }
                    if (locationIds.size() == 0) {
                        ToastUtils.showShort(this, "请选择需要同步的区域");
                        return;
                    }
                }
                syncInfo(locationIds);
                break;

            case R.id.btnStatus:
                // The button needs a stored result with at least one device. Before any poll has
                // run it queries once (showing the window because isToast is true); after that it
                // only redisplays the saved list.
                if (devBean != null && devBean.getList().size() > 0) {
                    if (!isSyncing) {
                        loadingDialog.show();
                        loadingDialog.setLabel("正在查询...");
                        getMsgList(devBean.getList(), true);
                    } else {
                        syncWindow.setData(devBean.getList());
                        syncWindow.show();
                    }
                } else {
                    ToastUtils.showShort(this, "暂未查询到桌牌同步信息");
                }


                break;

            case R.id.btnUpdate:

                loadTemplate();

                break;
        }
    }

    private void getLocation() {
        httpModel.get("newtablecard/location", null, true, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(s, type);

                UserLocationAdapter locationAdapter = new UserLocationAdapter(SyncActivity.this, list);
                flowLayout.setAdapter(locationAdapter);
                // Tapping a tag toggles its check flag. Checking one also switches to rbLocation,
                // but unchecking never switches back to rbAll.
                flowLayout.setOnTagClickListener((view, position, parent) -> {
                    LocationBean bean = list.get(position);
                    bean.setCheck(!bean.isCheck());
                    if (bean.isCheck()) {
                        rbLocation.setChecked(true);
                    }
                    locationAdapter.notifyDataChanged();
                    return true;
                });
            }
        });
    }

    private void syncInfo(List<String> list) {
        SyncBean syncBean = new SyncBean();
        // null locationIds asks the server to collect data for all areas.
        if (list.size() > 0) {
            syncBean.setLocationIds(list);
        } else {
            syncBean.setLocationIds(null);
        }
        String json = GsonParseUtils.getInstance().toJson(syncBean);
        loadingDialog.setLabel("正在同步...");
        loadingDialog.show();
        // Drops any pending poll so a device list from an earlier sync does not keep polling
        // alongside the new one.
        syncHandler.removeMessages(SyncHandler.LOOP_DEV);
        syncWindow.setMessage("　　信息同步中...");
        httpModel.post("newtablecard/collection-data", json, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                // Stamps the moment the collection request was accepted. getMsgList drops messages
                // that are not later than this.
                currentTime = TimeUtil.getCurrentTime();
                // Uses the same list as the request to choose between fetching all devices and
                // fetching them area by area.
                if (list.size() == 0) {
                    getDeskSignList();
                } else {
                    getDeskSignListByLocations(list);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                loadingDialog.dismiss();
            }
        });


    }

    private void getDeskSignList() {
        HttpParams params = new HttpParams();
        // Empty locationId and query fetch devices across all areas in a single request.
        params.put("locationId", "");
        params.put("query", "");
        httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(s, type);
                // With no devices there is nothing to poll, so the dialog closes here rather than
                // in getMsgList.
                if (devBean.getList().size() != 0) {
                    getMsgList(devBean.getList(), true);
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private void getDeskSignListByLocations(List<String> list) {
        // A one-element array so the anonymous callbacks can change a shared counter. Every
        // response, success or failure, increments it, and only the callback that brings it to
        // list.size() continues. Example: with 3 areas, two returning 2 and 1 devices and one
        // failing, the third callback sees 3 == 3 and polls 3 devices.
        final int[] index = {0};
        List<DevBean.ListBean> devs = new ArrayList<>();

        for (String locationId : list) {
            HttpParams params = new HttpParams();
            params.put("locationId", locationId);
            params.put("query", "");
            httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
                @Override
                public void onNext(String s) {
                    index[0]++;
                    Type type = new TypeToken<BaseBean<DevBean>>() {
                    }.getType();
                    DevBean devBean = GsonParseUtils.getInstance().fromJsonT(s, type);
                    devs.addAll(devBean.getList());
                    if (index[0] == list.size()) {
                        if (devs.size() != 0) {
                            getMsgList(devs, true);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    index[0]++;
                    // On failure, the devices already collected from the other areas are still
                    // polled. Only when none were collected does a toast appear.
                    if (index[0] == list.size()) {
                        loadingDialog.dismiss();
                        if (devs.size() != 0) {
                            getMsgList(devs, true);
                        } else {
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    super.onFailed(errorCode, errorMsg);
                    index[0]++;
                    if (index[0] == list.size()) {
                        loadingDialog.dismiss();
                        if (devs.size() != 0) {
                            getMsgList(devs, true);
                        } else {
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }
            });
        }


    }

    private void getMsgList(List<DevBean.ListBean> devList, boolean isToast) {
        httpModel.get("UserMessage", null, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                // Marked before parsing, so even a partly handled result switches the status
                // button into redisplay mode.
                isSyncing = true;
                boolean isSuccess = true;//是否全部同步成功
                Type type = new TypeToken<BaseBean<List<MsgListBean>>>() {
                }.getType();
                List<MsgListBean> msgList = GsonParseUtils.getInstance().fromJsonTT(s, type);

                // Each createTime is rewritten into the yyyy-MM-dd HH:mm:ss pattern so the sort
                // comparator below can parse it. A message is removed when
                // TimeUtil.getDurations(currentTime, time) is zero or negative, or when its send
                // mode contains the fixed marker text.
                Iterator<MsgListBean> iterator = msgList.iterator();
                while (iterator.hasNext()) {
                    MsgListBean next = iterator.next();
                    String time = TimeUtil.initTime(next.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    next.setCreateTime(time);
                    long durations = TimeUtil.getDurations(currentTime, time);
                    if (durations <= 0 || next.getSendMode().contains("蓝牙")) {
                        iterator.remove();
                    }
                }

                List<MsgListBean> dealList = new ArrayList<>();
                // Groups the remaining messages by device, matching getNumber() to
                // getTableCardNumber(). A device with no message adds nothing to dealList and
                // keeps its old status.
                for (DevBean.ListBean listBean : devList) {
                    List<MsgListBean> newList = new ArrayList<>();
                    for (MsgListBean msgBean : msgList) {
                        if (listBean.getNumber().equals(msgBean.getTableCardNumber())) {
                            newList.add(msgBean);
                        }

                    }

                    // The content markers map to status 1, 2 and 3. Content containing none of
                    // them leaves the status unchanged, but the message still counts in dealList.
                    if (newList.size() == 1) {
                        if (newList.get(0).getContent().contains("成功")) {
                            listBean.setStatus(1);
                        } else if (newList.get(0).getContent().contains("失败")) {
                            listBean.setStatus(2);
                        } else if (newList.get(0).getContent().contains("超时")) {
                            listBean.setStatus(3);
                        }
                        dealList.add(newList.get(0));
                    } else if (newList.size() > 1) {
                        // With several messages, they are sorted newest first, so the latest
                        // message, newArr[0], decides the status.
                        MsgListBean[] newArr = newList.toArray(new MsgListBean[0]);
                        // Comparing date2 to date1 sorts in descending order. A pair where either
                        // date fails to parse compares as equal and keeps its relative order.
                        Arrays.sort(newArr, (o1, o2) -> {
                            Date date1 = TimeUtil.getDate(o1.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            Date date2 = TimeUtil.getDate(o2.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            if (date1 != null && date2 != null) {
                                return date2.compareTo(date1);
                            } else {
                                return 0;
                            }
                        });
                        if (newArr[0].getContent().contains("成功")) {
                            listBean.setStatus(1);
                        } else if (newArr[0].getContent().contains("失败")) {
                            listBean.setStatus(2);
                        } else if (newArr[0].getContent().contains("超时")) {
                            listBean.setStatus(3);
                        }
                        dealList.add(newList.get(0));
                    }

                }

                // The row is inserted again on every poll, so the database always holds the latest
                // statuses and the time of this sync.
                if (devBean != null) {
                    devBean.setList(devList);
                    devBean.setCreateTime(currentTime);
                    daoManager.insert(devBean);
                } else {
                    devBean = new DevBean();
                    devBean.setUserId(phone);
                    devBean.setList(devList);
                    devBean.setCreateTime(currentTime);
                    daoManager.insert(devBean);
                }

                // True for user-triggered calls. Polls pass false, so the window is not reopened
                // every 30 seconds, although its message text still updates.
                if (isToast) {
                    syncWindow.setData(devList);
                    syncWindow.show();
                }

                // dealList holds at most one entry per device, so reaching devList.size() means
                // every device has a message. Example: 4 devices and 3 with messages gives 3 < 4,
                // so another poll is queued in 30 s. With all 4 matched, the success text appears
                // only if every status is 1.
                if (dealList.size() >= devList.size()) {

                    for (DevBean.ListBean bean : devList) {
                        if (bean.getStatus() != 1) {
                            isSuccess = false;
                            break;
                        }
                    }
                    if (isSuccess) {
                        syncWindow.setMessage("　　已完成该账户下所有智能桌牌的信息同步更新操作");
                    } else {
                        syncWindow.setMessage("　　发现存在同步异常的智能桌牌，请人工检查桌牌入网和网关工作状态等情况");
                    }
                } else {
                    syncHandler.sendMessageDelayed(syncHandler.obtainMessage(SyncHandler.LOOP_DEV, devList), 30 * 1000);
                }


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request also re-polls the same list after 30 seconds, so polling
                // continues until a complete answer arrives or the handler is cleared.
                syncHandler.sendMessageDelayed(syncHandler.obtainMessage(SyncHandler.LOOP_DEV, devList), 30 * 1000);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                syncHandler.sendMessageDelayed(syncHandler.obtainMessage(SyncHandler.LOOP_DEV, devList), 30 * 1000);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        });
    }

    private void loadTemplate() {

        loadingDialog.show();

        // Reset before each update so the completion checks count only this batch of images.
        count = 0;

        FileUtils fileUtils = FileUtils.getInstance(this);

        httpModel.get("newtablecard/gallery/by-version", null, false, new ResponseListener() {
            @Override
            public void onNext(String s) {
                // Saved bitmaps are cleared first, so getAllBitmap reflects only the images saved
                // in this run.
                fileUtils.clearBitmap();
                Type type = new TypeToken<BaseBean<List<PhotoBean>>>() {
                }.getType();
                photos = GsonParseUtils.getInstance().fromJsonTT(s, type);
                // With no photos no callback will ever fire, so the dialog is closed here, without
                // a toast.
                if(photos.size()==0){
                    loadingDialog.dismiss();
                }
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean bean = photos.get(i);

                    // Each image is loaded as a Bitmap and saved under its order number. Loads
                    // finish in any order.
                    Glide.with(SyncActivity.this)
                            .asBitmap()
                            .load(bean.getImageSrc())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    count++;
                                    fileUtils.saveBitmap(resource, bean.getOrderNo());
                                    List<String> allBitmap = fileUtils.getAllBitmap();
                                    // The application photo list is rebuilt only when every image
                                    // has been saved. The order numbers become 1..n following the
                                    // order of getAllBitmap, not the server's order numbers.
                                    if (allBitmap.size() == photos.size()) {
                                        MainApplication.getInstance().photos.clear();
                                        for (int i = 0; i < allBitmap.size(); i++) {
                                            PhotoBean bean = new PhotoBean();
                                            bean.setOrderNo(i + 1);
                                            bean.setImageSrc(allBitmap.get(i));
                                            MainApplication.getInstance().photos.add(bean);
                                        }

                                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                    }
                                    // The final toast reports full success only when the saved
                                    // count equals the photo count. Otherwise it shows the
                                    // partial-failure text.
                                    if (photos.size() == count) {
                                        loadingDialog.dismiss();
                                        ToastUtils.showShort(SyncActivity.this, allBitmap.size() == photos.size() ? "更新完成" : "部分模板未更新成功，请重试");
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // Failures advance the same counter, so the dialog still
                                    // closes when the last image fails.
                                    count++;
                                    if (photos.size() == count) {
                                        loadingDialog.dismiss();
                                        ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
                                    }
                                }
                            });
                }


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                loadingDialog.dismiss();
                ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending polls so none runs after the screen is gone.
        syncHandler.removeMessages(SyncHandler.LOOP_DEV);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync;
    }

    /**
     * Static, holding the activity weakly, so a queued 30-second poll does not keep the activity
     * alive. Each poll sends again the device list it was queued with.
     */
    private static class SyncHandler extends Handler {
        SyncHandler(SyncActivity activity) {
            this.weak = new WeakReference<>(activity);
        }

        /**
         * The only message code. Its obj is the device list to poll again.
         */
        final static int LOOP_DEV = 0;
        private WeakReference<SyncActivity> weak;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncActivity activity = weak.get();
            int what = msg.what;
            if (what == LOOP_DEV) {
                // The device list put in by obtainMessage is polled without reopening the window.
                activity.getMsgList((List<DevBean.ListBean>) msg.obj, false);
            }
        }
    }

}
