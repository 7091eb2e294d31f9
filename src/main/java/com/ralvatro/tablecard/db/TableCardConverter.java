/*
 * Turns a DevTemplateBean.TableCardBean into JSON text and back with Gson, for the TableCard
 * column of DevTemplateBeanDao. A null object gives null text, and null or zero-length text gives
 * a null object.
 */
package com.ralvatro.tablecard.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tablecard.bean.DevTemplateBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**类描述  json转化convert
 */

public class TableCardConverter implements PropertyConverter<DevTemplateBean.TableCardBean,String> {

    @Override
    public DevTemplateBean.TableCardBean convertToEntityProperty(String databaseValue) {
        DevTemplateBean.TableCardBean tableCard = null;
        if (!TextUtils.isEmpty(databaseValue)) {
            Gson gson = new Gson();
            // Malformed text makes Gson throw a JsonSyntaxException, which reaches whoever is
            // reading the row.
            tableCard = gson.fromJson(databaseValue, DevTemplateBean.TableCardBean.class);
        }
        return tableCard;
    }

    @Override
    public String convertToDatabaseValue(DevTemplateBean.TableCardBean entityProperty) {
        String json = null;
        if (entityProperty != null) {
            Gson gson = new Gson();
            json = gson.toJson(entityProperty);
        }
        return json;
    }
}
