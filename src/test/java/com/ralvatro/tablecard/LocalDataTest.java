/*
 * Builds a DevBean holding one ListBean card and stores a user id through SPUtils. It inserts the
 * bean with DaoManager into test.db, then reads the list back. The test checks that there is one
 * record, that it has the user id, and that the card's number, name and Bluetooth MAC survive the
 * round trip.
 */
package com.ralvatro.tablecard;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.db.DaoManager;
import com.ralvatro.tablecard.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The local database that the synced cards are kept in. */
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
        // Stored before the insert, so the saved record is written while this user id is in
        // preferences.
        SPUtils.getInstance(context).put("sp_userId", "13800000001");
        DaoManager dao = DaoManager.getInstance(context, "test.db");
        dao.insert(bean);

        List<DevBean> stored = dao.queryList();
        // Exactly one record is expected, so the database must hold nothing else when this test
        // starts.
        assertEquals(1, stored.size());
        assertEquals("13800000001", stored.get(0).getUserId());
        // The card nested in the bean's list must come back inside the stored record.
        DevBean.ListBean back = stored.get(0).getList().get(0);
        assertEquals("A1B2C3D4E5F60718", back.getNumber());
        assertEquals("会议室1号", back.getName());
        assertEquals("AABBCCDDEEFF", back.getBluetoothMac());
    }
}
