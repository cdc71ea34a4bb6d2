/*
 * Reads and writes key-value pairs in one named SharedPreferences file, using APP_SP_CACHE when
 * the name is empty. Each factory call builds a new instance bound to the application context and
 * a file name. Writes pass through saveOrUpdateValue, which picks the put method by the value's
 * runtime type and removes the key on null; each write is committed synchronously. Reads go
 * through getAttributeByKey with a VALUE_IS_* code, which supplies a default for absent keys, and
 * the typed getters wrap it.
 */
package com.landeno.basemodule.baseutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Iterator;
import java.util.Map;

/**
 * App SharePreference 工具类
 */
public class SharePreferenceUtil {

    private Context mContext;
    private String mFileName;
    public final static String APP_SP_CACHE = "lucky_store_sp_cache";

    private SharePreferenceUtil(Context context, String fileName) {
        // The application context is kept, so holding this instance does not hold on to the
        // Activity that created it.
        mContext = context.getApplicationContext();
        mFileName = fileName;
    }

    private SharePreferenceUtil(Context context) {
        mContext = context.getApplicationContext();
        mFileName = APP_SP_CACHE;
    }

    public static SharePreferenceUtil getSharePreferenceUtil(Context context,
                                                             String sharePreferenceName) {
        return new SharePreferenceUtil(context, sharePreferenceName);
    }

    public static SharePreferenceUtil getSharePreferenceUtil(Context context) {
        return new SharePreferenceUtil(context);
    }

    /**
     * 保存或更新键值对
     */
    public void saveOrUpdateAttribute(String key, Object value) {
        SharedPreferences sp = getSP(Context.MODE_APPEND);
        Editor editor = sp.edit();
        saveOrUpdateValue(editor, key, value);
        // commit writes to disk before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 保存或更新键值对。
     *
     * @param valuesMap 键值对集合。value数据类型只能为：String、Long、Integer、Float、Boolean。
     */
    public void saveOrUpdateAttributes(Map<String, ?> valuesMap) {
        SharedPreferences sp = getSP(Context.MODE_APPEND);
        Editor editor = sp.edit();
        Iterator<?> iterator = valuesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            // Values of types other than those listed are passed on but write nothing, because
            // saveOrUpdateValue has no branch for them.
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            saveOrUpdateValue(editor, key, value);
        }
        // One commit for the whole map, so every entry in it is applied in a single write.
        editor.commit();
    }

    private SharedPreferences getSP(int mode) {
        SharedPreferences sp = null;
        try {
            // An empty or null name falls back to APP_SP_CACHE, so both constructors end up on a
            // real file.
            String spName = StringUtil.isEmpty(mFileName) ? APP_SP_CACHE : mFileName;
            sp = mContext.getSharedPreferences(spName, mode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return sp;
        }
    }

    private void saveOrUpdateValue(Editor editor, String key, Object value) {
        // A null value deletes the key. For example, saveOrUpdateAttribute("k", null) has the same
        // effect as deleteAttributeByKey("k").
        if (value == null) {
            editor.remove(key);
            return;
        }
        // The type is chosen by instanceof. A Double or any other type is skipped without writing
        // anything.
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long){
            editor.putLong(key, (Long)value);
        }
    }

    /**
     * Type codes for getAttributeByKey. VALUE_IS_DOUBLE has no case there, so it falls to default
     * and yields null.
     */
    public static final int VALUE_IS_STRING = 0x00;
    public static final int VALUE_IS_BOOLEAN = 0x01;
    public static final int VALUE_IS_INT = 0x02;
    public static final int VALUE_IS_FLOAT = 0x03;
    public static final int VALUE_IS_LONG = 0x04;
    public static final int VALUE_IS_DOUBLE = 0x05;


    /**
     * 获取所有键值对
     */
    public Map<String,?> getAll(String fileName){
        // The named file is read; an empty name falls back to APP_SP_CACHE, as in getSP.
        SharedPreferences sp = mContext.getSharedPreferences(StringUtil.isEmpty(fileName) ? APP_SP_CACHE : fileName, Context.MODE_APPEND);
        return sp.getAll();
    }

    /**
     * 根据属性key获取相应属性值
     *
     * @param valueType 属性值得数据类型
     */
    public Object getAttributeByKey(String key, int valueType) {
        SharedPreferences sp = getSP(Context.MODE_APPEND);
        Object value = null;
        // An absent key gives "", false, 0, 0f or 0L depending on the code. A stored value of a
        // different type makes the SharedPreferences getter throw ClassCastException.
        switch (valueType) {
            case VALUE_IS_STRING:
                value = sp.getString(key, "");
                break;

            case VALUE_IS_BOOLEAN:
                value = sp.getBoolean(key, false);
                break;

            case VALUE_IS_INT:
                value = sp.getInt(key, 0);
                break;

            case VALUE_IS_FLOAT:
                value = sp.getFloat(key, 0f);
                break;

            case VALUE_IS_LONG:
                value = sp.getLong(key, 0);
                break;

            default:
                break;
        }
        return value;
    }

    /**
     * 获取String类型的值
     */
    public String getAttributeByString(String key) {
        // An absent key yields "", not null, because of the default in getAttributeByKey.
        Object ob = getAttributeByKey(key, VALUE_IS_STRING);
        try {
            ob = (String) ob;
        } catch (Exception e) {
            e.printStackTrace();
            ob = null;
        } finally {
            return (String) ob;
        }
    }

    /**
     * 获取Long类型的值
     */
    public Long getAttributeByLong(String key) {
        // An absent key yields 0L from getAttributeByKey's default, not the -1 set in the catch.
        Object ob = getAttributeByKey(key, VALUE_IS_LONG);
        try {
            ob = (Long) ob;
        } catch (Exception e) {
            e.printStackTrace();
            ob = (long)-1;
        } finally {
            return (Long) ob;
        }
    }

    /**
     * 获取Float类型的值
     */
    public Float getAttributeByFloat(String key) {
        Object ob = getAttributeByKey(key, VALUE_IS_FLOAT);
        try {
            ob = (Float) ob;
        } catch (Exception e) {
            e.printStackTrace();
            ob = (float)-1;
        } finally {
            return (Float) ob;
        }
    }

    /**
     * 获取Integer类型的值
     */
    public Integer getAttributeByInteger(String key) {
        Object ob = getAttributeByKey(key, VALUE_IS_INT);
        try {
            ob = (Integer) ob;
        } catch (Exception e) {
            e.printStackTrace();
            ob = (int)-1;
        } finally {
            return (Integer) ob;
        }
    }

    /**
     * 获取Boolean类型的值
     */
    public Boolean getAttributeByBoolean(String key) {
        Object ob = getAttributeByKey(key, VALUE_IS_BOOLEAN);
        try {
            ob = (Boolean) ob;
        } catch (Exception e) {
            e.printStackTrace();
            ob = false;
        } finally {
            return (Boolean) ob;
        }
    }




    /**
     * 根据key删除对应的键值
     */
    public void deleteAttributeByKey(String key) {
        SharedPreferences sp = getSP(Context.MODE_APPEND);
        Editor edit = sp.edit();
        // Removes the one key and commits at once. An absent key leaves the file unchanged.
        edit.remove(key).commit();
    }

    /**
     * 清空SharePreference缓存库文件
     */
    public void clearSharePreference() {
        SharedPreferences sp = getSP(Context.MODE_APPEND);
        Editor edit = sp.edit();
        // Clears only this instance's file; other SharedPreferences files keep their keys.
        edit.clear();
        edit.commit();
    }

}
