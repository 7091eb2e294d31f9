/*
 * Converts a list of DevBean.ListBean objects to a JSON array string and back, so the list can be
 * stored in a single text column through greenDAO's PropertyConverter. A null list is stored as
 * null, and a null or empty string is read back as null rather than as an empty list.
 */
package com.ralvatro.tablecard.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tablecard.bean.DevBean;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListConverTer implements PropertyConverter<List<DevBean.ListBean>,String> {

    @Override
    public List<DevBean.ListBean> convertToEntityProperty(String databaseValue) {
        List<DevBean.ListBean> list = null;
        if (!TextUtils.isEmpty(databaseValue)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ListBean objects instead of untyped maps.
            list = gson.fromJson(databaseValue,  new TypeToken<List<DevBean.ListBean>>(){}.getType());
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<DevBean.ListBean> list) {
        String list2String = null;
        if (list != null) {
            Gson gson = new Gson();
            list2String = gson.toJson(list);
        }
        return list2String;
    }
}
