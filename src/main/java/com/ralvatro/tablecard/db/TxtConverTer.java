/*
 * Serializes a TxtBean to a JSON string with Gson and parses it back, for the six Atxt and Btxt
 * columns of DevTemplateBeanDao. A fresh Gson is built on each call, so instances keep no state
 * between conversions.
 */
package com.ralvatro.tablecard.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tablecard.bean.TxtBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**类描述  文本转化 convert
 */

public class TxtConverTer implements PropertyConverter<TxtBean,String> {

    @Override
    public TxtBean convertToEntityProperty(String databaseValue) {
        TxtBean txtBean = null;
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one yields a
        // null TxtBean.
        if (!TextUtils.isEmpty(databaseValue)) {
            Gson gson = new Gson();
            txtBean = gson.fromJson(databaseValue,  TxtBean.class);
        }
        return txtBean;
    }

    @Override
    public String convertToDatabaseValue(TxtBean entityProperty) {
        String json = null;
        if (entityProperty != null) {
            Gson gson = new Gson();
            json = gson.toJson(entityProperty);
        }
        return json;
    }
}
