/*
 * Keeps key-value pairs in a private-mode Android SharedPreferences file, with one lazily created
 * editor that gathers every put, remove and clear until save() applies them in the background.
 * Reads go straight to the preferences, so pending writes stay invisible until save(). After
 * clear(), getters return their defaults and getAll() returns null until the next save().
 */
package com.amap.location.device.storage;

import android.content.SharedPreferences;

import com.amap.location.device.ContextHolder;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.storage.KeyValueStorer;

import java.util.Map;

public class SharedPrefKeyValueStorer implements KeyValueStorer {

    private SharedPreferences preferences;
    /**
     * Created once by ensureEditor() and reused after each save(), so changes made after one
     * save() ride the same editor to the next.
     */
    private SharedPreferences.Editor editor;
    /**
     * True from clear() until the next save(); while set, getters ignore the stale stored values
     * the pending clear will erase.
     */
    private volatile boolean cleared;

    public SharedPrefKeyValueStorer(String name) {
        preferences = ContextHolder.getContext().getSharedPreferences(name, 0);
    }

    /**
     * Every write path calls this first; being synchronized, two threads cannot each create an
     * editor and lose one set of changes.
     */
    private synchronized void ensureEditor() {
        if (editor == null && preferences != null) {
            editor = preferences.edit();
        }
    }

    /**
     * 清空内容
     */
    @Override
    public synchronized void clear() {
        ensureEditor();
        if (editor != null) {
            editor.clear();
        }
        // Marks the store empty at once, although the editor's clear only takes effect on save().
        cleared = true;
    }

    /**
     * 获取所有key的value的map
     *
     * @return 所有key的value的map
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized Map<String, ?> getAll() {
        // Yields null, not an empty map, while a clear is pending, when preferences is null, or
        // when reading throws.
        if (!cleared && preferences != null) {
            try {
                return preferences.getAll();
            } catch (Exception e) {
                ALLog.e("LocationKeyValue", e);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defvalue) {
        if (!cleared && preferences != null) {
            return preferences.getBoolean(key, defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized double getDouble(String key, double defvalue) {
        if (!cleared && preferences != null) {
            // The default is narrowed to float, so 0.1 comes back as about 0.10000000149, matching
            // how putDouble stores values.
            return preferences.getFloat(key, (float) defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized float getFloat(String key, float defvalue) {
        if (!cleared && preferences != null) {
            return preferences.getFloat(key, defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized int getInt(String key, int defvalue) {
        if (!cleared && preferences != null) {
            return preferences.getInt(key, defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized long getLong(String key, long defvalue) {
        if (!cleared && preferences != null) {
            return preferences.getLong(key, defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized String getString(String key, String defvalue) {
        if (!cleared && preferences != null) {
            return preferences.getString(key, defvalue);
        }
        return defvalue;
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        ensureEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        ensureEditor();
        if (editor != null) {
            // Stored as a float, keeping about seven significant digits.
            editor.putFloat(key, (float) value);
        }
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        ensureEditor();
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    @Override
    public synchronized void putInt(String key, int value) {
        ensureEditor();
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    @Override
    public synchronized void putLong(String key, long value) {
        ensureEditor();
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    @Override
    public synchronized void putString(String key, String value) {
        ensureEditor();
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    /**
     * 按照key删除值
     *
     * @param key 为了删除掉指定key值的键值对
     */
    @Override
    public void remove(String key) {
        ensureEditor();
        if (editor != null) {
            editor.remove(key);
        }
    }

    /**
     * 保存数据
     */
    @Override
    public synchronized void save() {
        if (editor != null) {
            editor.apply();
        }
        // Lifts the clear flag so getters read the preferences again, which now reflect the
        // applied clear.
        cleared = false;
    }

}
