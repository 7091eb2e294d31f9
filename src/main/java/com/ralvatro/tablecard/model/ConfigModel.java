/*
 * Builds hex command strings for table card display templates and turns BLE outcomes into toasts.
 * The constructor creates a TemplateBleModel and registers this object as its status listener, so
 * connect, disconnect and send results come back through the three callbacks here. Every command
 * starts with the header "FFAB" followed by a two-character command code. bleConfig turns each
 * template into three text-line commands followed by one template-refresh command.
 */
package com.ralvatro.tablecard.model;

import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.utils.BleUtil;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 蓝牙指令
 */
public class ConfigModel implements TemplateBleModel.OnBleConnectStatusListener {
    static String HEAD = "FFAB";
    /**
     * Evaluates to "FFAB1300"; characters 4 to 6 give the code "13", which onRefreshTemplate
     * compares against.
     */
    public static String CLOSE_BLE = HEAD + "13" + "00";
    private String CONFIG_INFO = "10";
    private String REFRESH_TEMPLATE = "11";//刷新模板信息
    /**
     * Static, so each new ConfigModel replaces the model that every instance shares.
     */
    private static TemplateBleModel templateBleModel;
    private Context context;


    public ConfigModel(Context context) {
        this.context = context;
        templateBleModel = new TemplateBleModel(context);
        templateBleModel.setOnBleConnectStatusListener(this);
    }

    /**
     * Returns TemplateBleModel's static HUD, which is null after destoryBle.
     */
    public KProgressHUD getDialog() {
        return templateBleModel.progressHUD;
    }

    public void bleConfig(String deviceAddress, List<TemplateInfoBean> list) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            //一个模板有三条信息
            TemplateInfoBean bean = list.get(i);
            // Each template must hold at least three entries, or get throws
            // IndexOutOfBoundsException.
            TemplateInfoBean.InfoBean firstBean = bean.getList().get(0);
            TemplateInfoBean.InfoBean secondBean = bean.getList().get(1);
            TemplateInfoBean.InfoBean thirdBean = bean.getList().get(2);

            // Field order: header, code "10", message id, size id, text type, color, Y padded to
            // four hex digits, X divided by 8 (integer division, e.g. 100 gives 12), then the
            // message text as hex.
            String firstConfig = HEAD + CONFIG_INFO + HexUtil.integerToHexString(firstBean.getMsgId()) + HexUtil.integerToHexString(firstBean.getSizeId())
                    + HexUtil.integerToHexString(firstBean.getTextTypeId()) + HexUtil.integerToHexString(firstBean.getColorId())
                    + HexUtil.integerToHexString(firstBean.getY(), 4) + HexUtil.integerToHexString(firstBean.getX() / 8)
                    + HexUtil.strToHexString(firstBean.getMsg());
            String secondConfig = HEAD + CONFIG_INFO + HexUtil.integerToHexString(secondBean.getMsgId()) + HexUtil.integerToHexString(secondBean.getSizeId())
                    + HexUtil.integerToHexString(secondBean.getTextTypeId()) + HexUtil.integerToHexString(secondBean.getColorId())
                    + HexUtil.integerToHexString(secondBean.getY(), 4) + HexUtil.integerToHexString(secondBean.getX() / 8)
                    + HexUtil.strToHexString(secondBean.getMsg());
            String thirdConfig = HEAD + CONFIG_INFO + HexUtil.integerToHexString(thirdBean.getMsgId()) + HexUtil.integerToHexString(thirdBean.getSizeId())
                    + HexUtil.integerToHexString(thirdBean.getTextTypeId()) + HexUtil.integerToHexString(thirdBean.getColorId())
                    + HexUtil.integerToHexString(thirdBean.getY(), 4) + HexUtil.integerToHexString(thirdBean.getX() / 8)
                    + HexUtil.strToHexString(thirdBean.getMsg());
            // Refresh command code "11" carries the template id and then the screen id.
            String templateConfig = HEAD + REFRESH_TEMPLATE + HexUtil.integerToHexString(bean.getTemplateId()) + HexUtil.integerToHexString(bean.getScreedId());

            orders.add(firstConfig);
            orders.add(secondConfig);
            orders.add(thirdConfig);
            // Per template the order is the three text commands, then the refresh.
            orders.add(templateConfig);
        }
    }

    @Override
    public void onScanBleResult(List<BleDevice> list) {

    }

    @Override
    public void onBleDeviceStatus(int state) {
        // A reconnect shows no toast, and states not listed are ignored.
        switch (state) {
            case BleUtil.BLE_CONNECTED:
                ToastUtils.showShort(context, "连接成功");
                break;
            case BleUtil.BLE_RECONNECT:
                break;
            case BleUtil.BLE_NORMAL_DISCONNECT:
            case BleUtil.BLE_ABNORMAL_DISCONNECT:
                ToastUtils.showShort(context, "蓝牙已断开");
                break;
        }
    }

    @Override
    public void onRefreshTemplate(String order, boolean success) {
        // order is the command code taken from characters 4 to 6 of the last command sent; the
        // close command "13" raises no toast whether it succeeds or fails.
        if (!CLOSE_BLE.substring(4, 6).equals(order)) {//关闭蓝牙指令不提示
            if (success) {
                ToastUtils.showShort(context, "下发成功");
            } else {
                ToastUtils.showShort(context, "下发失败，请重试");
            }
        }
    }
}
