/*
 * Hands out a SharedPreferences-backed key-value store for each requested preferences file name.
 */
package com.amap.location.device.storage;

import com.amap.location.support.storage.IKeyValueStorerManager;
import com.amap.location.support.storage.KeyValueStorer;

public class KeyValueStorerManagerImpl implements IKeyValueStorerManager{

    @Override
    public KeyValueStorer create(String spName) {
        return new SharedPrefKeyValueStorer(spName);
    }
}
