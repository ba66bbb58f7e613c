/*
 * Builds a fixed catalogue of nine selectable types, each pairing a localized name and a 1-based
 * id with a five-step percent scale and a five-entry byte table. Every call to getTypeList builds
 * a new list and resolves the names again, and the other two methods call it. Lookups by id and
 * the name array both depend on the list order matching the ids.
 */
package com.norvidor.ble.fastcon.light.ui.highv;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.ArrayList;
import java.util.List;

public class HighVHelper {
    public static class HighVBean {
        public String name;
        public int    id;
        /**
         * Each instance gets its own default array from this initializer, which runs before either
         * constructor body, so the four-argument constructor simply replaces it.
         */
        public byte[] percents = {0, 25, 50, 75, 100};
        public byte[] pwms;

        public HighVBean(String name, int id, byte[] pwms) {
            this.name = name;
            this.id = id;
            this.pwms = pwms;
        }

        public HighVBean(String name, int id, byte[] percents, byte[] pwms) {
            this.name = name;
            this.id = id;
            this.percents = percents;
            this.pwms = pwms;
        }
    }

    public static List<HighVBean> getTypeList() {
        List<HighVBean> list = new ArrayList<>();
        // Ids run 1 to 9 in list order, so an entry with id n sits at index n-1, which is what
        // getTypeById relies on. Each table has five entries, the same count as the default
        // percents.
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_1), 1, new byte[]{(byte) 15, (byte) 29, (byte) 53, (byte) 76, (byte) 99}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_2), 2, new byte[]{(byte) 75, (byte) 82, (byte) 88, (byte) 93, (byte) 99}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_3), 3, new byte[]{(byte) 39, (byte) 41, (byte) 46, (byte) 50, (byte) 54}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_4), 4, new byte[]{(byte) 31, (byte) 33, (byte) 37, (byte) 41, (byte) 45}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_5), 5, new byte[]{(byte) 24, (byte) 26, (byte) 30, (byte) 33, (byte) 36}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_6), 6, new byte[]{(byte) 21, (byte) 23, (byte) 26, (byte) 29, (byte) 32}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_7), 7, new byte[]{(byte) 11, (byte) 12, (byte) 14, (byte) 16, (byte) 18}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_8), 8, new byte[]{(byte) 6, (byte) 7, (byte) 9, (byte) 9, (byte) 10}));
        list.add(new HighVBean(EAppUtils.getString(R.string.highv_type_9), 9, new byte[]{(byte) 37, (byte) 41, (byte) 48, (byte) 56, (byte) 63}));

        return list;
    }

    public static HighVBean getTypeById(int id) {
        List<HighVBean> typeList = getTypeList();
        // Valid ids map straight to an index: id 3 gives index 2, the third entry.
        if (id > 0 && id <= typeList.size()) {
            return typeList.get(id - 1);
        } else {
            // Any id outside 1 to 9, for example 0 or 10, falls back to index 7, the entry with id
            // 8.
            return typeList.get(7);
        }
    }

    public static String[] getTypeNameArr() {
        List<HighVBean> typeList = getTypeList();
        String[] arr = new String[typeList.size()];
        // Names keep list order, so position i in the array is the type with id i+1.
        for (int i = 0; i < typeList.size(); i++) {
            arr[i] = typeList.get(i).name;
        }
        return arr;
    }
}
