package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.utils.SdkCacheUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Observable subscribe body for the NVR list.
 * Reads the cached NVR sn list and requests the batch IoT info for
 * the fixed keys ("213", "1015", "67"); the batch callback then
 * emits filterList.
 */
public final class NvrListSubscriber implements ObservableOnSubscribe {

    public final CloudRecordManager repository;
    /**
     * The same list is emitted on both success and failure by the batch callback.
     */
    public final List filterList;

    public NvrListSubscriber(CloudRecordManager repository,
                        List filterList) {
        this.repository = repository;
        this.filterList = filterList;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        List<String> nvrSns = new ArrayList<>();

        // An empty cache leaves nvrSns empty, and the batch request is still made.
        if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
            // The list is fetched again for the loop, so the size check and the loop may see
            // different lists.
            for (CameraInfo cameraInfo : SdkCacheUtil.getInstance().getNvrList()) {
                nvrSns.add(cameraInfo.getSnNum());
            }
        }
        // The order of the message types is fixed as "213", "1015", "67".
        List<String> msgTypes = new ArrayList();
        msgTypes.add("213");
        msgTypes.add("1015");
        msgTypes.add("67");

        // Both this subscriber and a callback bound to the emitter are passed in; the emission
        // happens in that callback.
        CloudRecordManager.getNvrIotInfoBatch(nvrSns, msgTypes,
                new BatchIotInfoEmitter(this, emitter),
                this);
    }
}
