package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.utils.SdkCacheUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Gathers the serial numbers of the cached NVRs and requests their IoT info in one batch. The
 * result is emitted to the stream through BatchIotEmitter.
 */
public final class DeviceNvrListSubscriber implements ObservableOnSubscribe<FenrofenDevice> {
    public final CloudRecordManager manager;
    public final FenrofenDevice device;

    public DeviceNvrListSubscriber(CloudRecordManager cloudRecordManager, FenrofenDevice fenrofenDevice) {
        this.manager = cloudRecordManager;
        this.device = fenrofenDevice;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        ArrayList<String> arrayList = new ArrayList();
        // An empty cache leaves the list empty, and the batch request is still sent.
        if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
            for (CameraInfo cameraInfo : SdkCacheUtil.getInstance().getNvrList()) {
                arrayList.add(cameraInfo.getSnNum());
            }
        }
        ArrayList productArrayList = new ArrayList();
        // Product codes sent with the batch request. Their order and values are kept exactly as
        // given.
        productArrayList.add("213");
        productArrayList.add("1015");
        productArrayList.add("67");
        BatchIotEmitter batchIotFailCallback = new BatchIotEmitter(this, observableEmitter);
        CloudRecordManager.getNvrIotInfoBatch(arrayList, productArrayList, batchIotFailCallback, this);
    }
}
