/*
 * Configures the FastBle manager and writes a list of byte chunks to one characteristic in order,
 * reporting one success or failure for the whole list. init must run before writeData or
 * writeBatch, because it creates the single-thread bleScheduler that chunk writes subscribe on.
 * writeData fixes the service and characteristic and hands off to writeBatch. writeBatch turns
 * each chunk into an Observable driven by writeChunk and chains them so each write starts after
 * the previous one completes. The outcome is delivered on the main thread.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.fenrofen.sdk.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BleWriteHelper {

    /**
     * Stays null until init runs; writeBatch subscribes chunk writes on it, so it must be set
     * first.
     */
    public static Scheduler bleScheduler = null;
    public static void init(Application app) {

        // 扫描设置
        BleScanRuleConfig.Builder bld = new BleScanRuleConfig.Builder();
        bld.setAutoConnect(false);
        BleManager.getInstance().initScanRule(bld.build());


        BleManager.getInstance().init(app);

        // Connection timeout is 20000 ms (20 s), with up to 10 reconnect attempts.
        BleManager.getInstance().setConnectOverTime(20000);
        BleManager.getInstance().setReConnectCount(10);
        // BLE library logging follows the app's debuggable flag.
        boolean debug = (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        BleManager.getInstance().enableLog(debug);

        // The guard keeps repeated init calls from replacing the scheduler, so every batch shares
        // one thread and chunk writes across batches run one at a time.
        if (null == bleScheduler) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            bleScheduler = Schedulers.from(executor);
        }
    }

    public static Disposable writeData(BleDevice bleDev, DeviceList writeDataList, RequestIdCallback callback) {
        // An empty or null list fails at once with code -1 and returns null instead of a
        // Disposable, so callers must allow for null.
        if (null == writeDataList.devices || writeDataList.devices.isEmpty()) {
            callback.onFail(-1, "write data empty");
            return null;
        }

        ArrayList<byte[]> dataList = writeDataList.devices;

        final String SERVICE_UUID = "00005656-0000-1000-8000-00805f9b34fb";
        final String CHARACTER_UUID = "00005658-0000-1000-8000-00805f9b34fb";
        // One WriteCallbackEmitter serves every chunk of this batch. writeChunk rebinds its
        // emitter before each write, which works because concat subscribes to only one chunk at a
        // time.
        final WriteCallbackEmitter writeCallback = new WriteCallbackEmitter();
        return writeBatch(dataList, (bleSrc, data) -> writeChunk(writeCallback, bleDev, SERVICE_UUID,
                CHARACTER_UUID, bleSrc, data), callback);
    }


    public static Disposable writeBatch(ArrayList<byte[]> dataList, DataEmitter emitter, RequestIdCallback callback) {

        // The request callback is passed on as a FenrofenBleOpCallback, so success reports no
        // payload.
        final FenrofenBleOpCallback operationCallback = callback;

        // collect gathers the chunk results into one list, so the subscriber fires once per batch.
        // retry(1) resubscribes the whole chain once on error, which rewrites the batch from the
        // first chunk.
        Disposable bleDisposable = Observable
                .just(dataList)
                .concatMap((box) -> {
                    ArrayList<Observable<byte[]>> chunkList = new ArrayList<>();
                    for (byte[] dp : box) {
                        // Each chunk is a cold Observable, so nothing is written until concat
                        // subscribes to it; retryWhen repeats only this chunk's write.
                        Observable<byte[]> each = Observable.<byte[]>create(bleSrc -> emitter.emitData(bleSrc, dp))
                                .retryWhen(new RetryTransformer());
                        chunkList.add(each);
                    }
                    return Observable.concat(chunkList).subscribeOn(bleScheduler);
                })
                .collect(() -> new ArrayList<byte[]>(), List::add)
                .retry(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        v -> notifyWriteSuccess(operationCallback, v),
                        e -> notifyWriteError(operationCallback, e)
                );

        return bleDisposable;

    }

    /**
     * Runs on the main thread only after every chunk has completed; the collected list is not
     * read.
     */
    public static void notifyWriteSuccess(FenrofenBleOpCallback callback, List<byte[]> v) {
        Logger.i("ble-log", "write: all ok! ");
        callback.onSuccess();
    }

    /**
     * Reached once retries are exhausted; the caller always gets code -1 with the throwable's
     * message.
     */
    public static void notifyWriteError(FenrofenBleOpCallback callback, Throwable e) {
        Logger.i("ble-log", "write: ERROR. " + e.getMessage());
        callback.onFail(-1, e.getMessage());
    }

    /**
     * Binding bleSrc before the write sends the library's write result to the current chunk's
     * Observable.
     */
    public static void writeChunk(WriteCallbackEmitter emitter, BleDevice bleDev, String serviceUUID, String characterUUID, ObservableEmitter<byte[]> bleSrc, byte[] data) {
        emitter.emitter = bleSrc;
        Logger.i("ble-log", "write===:" + Arrays.toString(data));
        BleManager.getInstance().write(bleDev, serviceUUID, characterUUID, data, false, emitter);
    }
}
