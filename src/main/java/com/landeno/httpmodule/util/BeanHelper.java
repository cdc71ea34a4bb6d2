package com.landeno.httpmodule.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request bean into request parameters.
 */
public class BeanHelper {

    /**
     * The bean's public fields, inherited ones included, as name to String.valueOf(value). Fields
     * whose value is null are left out.
     */
    public static Map<String, String> convertBeanToMap(Object bean) throws IllegalAccessException {
        Map<String, String> map = new HashMap<String, String>();
        for (Field field : bean.getClass().getFields()) {
            Object value = field.get(bean);
            if (value != null) {
                map.put(field.getName(), String.valueOf(value));
            }
        }
        return map;
    }
}
