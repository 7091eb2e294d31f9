package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.LocationBean;
import com.ralvatro.tablecard.bean.SmsCodeBean;
import com.ralvatro.tablecard.db.DaoManager;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The rules the jobs rest on: the local database, the settings, the envelope, the BLE hex fields, the times. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void syncedCardsRoundTripThroughTheLocalDatabase() {
        DevBean.ListBean card = new DevBean.ListBean();
        card.setID("7");
        card.setNumber("A1B2C3D4E5F60718");
        card.setName("会议室1号");
        card.setBluetoothMac("AABBCCDDEEFF");
        DevBean bean = new DevBean(1, 1, 0, 0, "13800000001", "2026-12-16 09:00:00", 1, Collections.singletonList(card));
        SPUtils.getInstance(context).put("sp_userId", "13800000001");
        DaoManager dao = DaoManager.getInstance(context, "test.db");
        dao.insert(bean);

        List<DevBean> stored = dao.queryList();
        assertEquals(1, stored.size());
        assertEquals("13800000001", stored.get(0).getUserId());
        DevBean.ListBean back = stored.get(0).getList().get(0);
        assertEquals("A1B2C3D4E5F60718", back.getNumber());
        assertEquals("会议室1号", back.getName());
        assertEquals("AABBCCDDEEFF", back.getBluetoothMac());
    }

    @Test
    public void settingsKeepTheTypeOfTheirDefault() {
        SPUtils sp = SPUtils.getInstance(context);
        assertEquals(true, sp.get("sp_isFirstIn", true));
        sp.put("sp_isFirstIn", false);
        sp.put("Sp_UserRole", 2);
        sp.put("sp_token", "abc");
        assertEquals(false, sp.get("sp_isFirstIn", true));
        assertEquals(2, sp.get("Sp_UserRole", 0));
        assertEquals("abc", sp.get("sp_token", ""));
    }

    @Test
    public void envelopeDataIsReadAsObjectOrList() {
        SmsCodeBean sms = GsonParseUtils.getInstance().fromJsonT("{\"Code\":1,\"Message\":\"验证码已发送\",\"Data\":{\"ID\":\"42\"}}",
                new TypeToken<BaseBean<SmsCodeBean>>() {
                }.getType());
        assertEquals("42", sms.getID());
        List<LocationBean> list = GsonParseUtils.getInstance().fromJsonTT("{\"Code\":1,\"Message\":\"\",\"Data\":[{\"ID\":\"1\",\"Name\":\"公共区域\"}]}",
                new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType());
        assertEquals("公共区域", list.get(0).getName());
        BaseBean<?> failed = GsonParseUtils.getInstance().fromJson("{\"Code\":0,\"Message\":\"验证码错误\"}", BaseBean.class);
        assertEquals(0, failed.getCode());
        assertEquals("验证码错误", failed.getMessage());
    }

    @Test
    public void frameFieldsAreFixedWidthUpperCaseHexAndTextIsGbk() {
        // side A line 1 of the default style: Hei, 96 px, black, at y 48, x 40 (jobs-b.md section 5)
        String header = "FFAB10" + HexUtil.integerToHexString(1) + HexUtil.integerToHexString(96 / 16 - 1)
                + HexUtil.integerToHexString(1) + HexUtil.integerToHexString(1)
                + HexUtil.integerToHexString(48, 4) + HexUtil.integerToHexString(40 / 8);
        assertEquals("FFAB100105010100" + "3005", header);
        assertEquals("AC", HexUtil.integerToHexString(172));
        assertEquals("D0C5CFA2D2BB", HexUtil.strToHexString("信息一"));
        assertEquals("信息一", HexUtil.hexString2String("D0C5CFA2D2BB"));
        assertEquals("FFAC1000", HexUtil.byte2hex(new byte[]{(byte) 0xff, (byte) 0xac, 0x10, 0x00}));
        assertEquals(0.1, HexUtil.div(48, 480, 2), 0);
    }

    @Test
    public void serverTimesAreShownWithoutTheT() {
        assertEquals("2026-12-16 09:30:05", TimeUtil.initTime("2026-12-16T09:30:05"));
        assertEquals("2026-12-16 09:30", TimeUtil.initTime("2026-12-16 09:30:05", "yyyy-MM-dd HH:mm"));
        assertEquals("不是时间", TimeUtil.initTime("不是时间"));
        assertEquals(3000, TimeUtil.getDurations("2026-12-16 09:30:05", "2026-12-16 09:30:08"));
        assertFalse(TimeUtil.getCurrentTime().contains("T"));
    }
}
