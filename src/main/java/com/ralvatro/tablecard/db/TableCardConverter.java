package com.ralvatro.tablecard.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tablecard.bean.DevTemplateBean;

import org.greenrobot.greendao.converter.PropertyConverter;

/**类描述  json转化convert
 */

public class TableCardConverter implements PropertyConverter<DevTemplateBean.TableCardBean,String> {

    /**
     * A null or empty string gives null. Any other text must be a JSON object of this type, or
     * Gson throws.
     */
    @Override
    public DevTemplateBean.TableCardBean convertToEntityProperty(String databaseValue) {
        DevTemplateBean.TableCardBean list = null;
        if (!TextUtils.isEmpty(databaseValue)) {
            Gson gson = new Gson();
            list = gson.fromJson(databaseValue, DevTemplateBean.TableCardBean.class);
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(DevTemplateBean.TableCardBean entityProperty) {
        String list2String = null;
        // A null card yields null, so the column stays NULL.
        if (entityProperty != null) {
            Gson gson = new Gson();
            list2String = gson.toJson(entityProperty);
        }
        return list2String;
    }
}
