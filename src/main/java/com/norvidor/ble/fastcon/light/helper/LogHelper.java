package com.norvidor.ble.fastcon.light.helper;

import android.content.Context;

import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The debug log the user can open from settings: one text file per day (log/log_yyyyMMdd.txt in the
 * app's external files, else internal files), each entry stamped with the time.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static File getCurrentLogFile(Context context) {
        File base = context.getExternalFilesDir("log");
        if (base == null) {
            base = new File(context.getFilesDir(), "log");
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, "log_" + EDateUtils.getCurrentDate("yyyyMMdd") + ".txt");
    }

    public static synchronized void writeLog(String text) {
        File file = getCurrentLogFile(EAppUtils.getApp());
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(EDateUtils.getCurrentDate() + "\n" + text + "\n");
        } catch (IOException e) {
            ELogUtils.e("LogHelper", "writeLog", e);
        }
    }
}
