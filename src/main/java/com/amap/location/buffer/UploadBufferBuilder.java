/*
 * Builds two kinds of payload on one shared builder: an upload bundle and a device header.
 * buildUpload wraps a request byte array, an optional extra byte array and a list of typed upload
 * items in one ByteVector request. buildHeader writes HeaderConfig strings, the device MAC as a
 * long and a few numeric fields into a THeader. Each method resets the builder before writing, so
 * results from the same instance must not be built concurrently.
 */
package com.amap.location.buffer;

import com.amap.location.collection.protocol.schema.ByteVector;
import com.amap.location.collection.protocol.schema.CellRecord;
import com.amap.location.collection.upload.UploadItem;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.header.THeader;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class UploadBufferBuilder extends BufferBuilder {

    public UploadBufferBuilder() {
        super(5 * 1024);
    }

    private String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /**
     * Returns null for a null or empty item list, a null requestData, or any thrown error. The
     * builder is reset only after these checks pass.
     */
    public byte[] buildUpload(byte[] requestData, byte[] optionalData, List<? extends UploadItem> items) {
        if (items == null) {
            return null;
        }
        try {
            int itemSize = items.size();
            if (itemSize > 0 && requestData != null) {
                // reset builder first
                reset();
                int requestField = ByteVector.createBytes(builder, requestData);
                int[] arr = new int[itemSize];
                for (int i = 0; i < itemSize; i++) {
                    UploadItem item = items.get(i);
                    // Each item is written twice: first its raw data, then a record pairing the
                    // item type, narrowed to a byte, with that data's offset.
                    int itemData = CellRecord.create(builder, item.getData());
                    int item2 = CellRecord.create(builder, (byte) item.getType(), itemData);
                    arr[i] = item2;
                }

                int itemField = ByteVector.createItems(builder, arr);

                // 0 stands for no optional data and is passed as such to createRequest.
                int optionalDataField = 0;
                if (optionalData != null) {
                    optionalDataField = ByteVector.createOptionalBytes(builder, optionalData);
                }

                int request = ByteVector.createRequest(builder, requestField, optionalDataField, itemField);

                builder.finish(request);
                return builder.sizedByteArray();
            } else {
                return null;
            }
        } catch (Throwable t) {
            ALLog.e("UploadBufferBuilder", t);
            return null;
        }
    }

    /**
     * DIU and IMSI are turned from null into empty strings before writing. The other header
     * strings go straight to createString, where RobustFlatBufferBuilder substitutes an empty
     * string if writing fails. The system version is narrowed to a byte; any Exception is logged
     * and yields null.
     */
    public byte[] buildHeader() {
        super.reset();

        try {
            int nPackageName = builder.createString(HeaderConfig.getPackageName());
            int nProductVersion = builder.createString(HeaderConfig.getProductVersion());
            int nOAID = builder.createString(HeaderConfig.getAdiu());
            int nTID = builder.createString(HeaderConfig.getTid());
            int nDIU = builder.createString(nullToEmpty(HeaderConfig.getDiu()));
            int nIMSI = builder.createString(nullToEmpty(HeaderConfig.getImsi()));
            long deviceMac = AmapWifi.macToLong(HeaderConfig.getDeviceMacString());
            int nManufacturer = builder.createString(HeaderConfig.getManufacturer());
            int nDeviceMode = builder.createString(HeaderConfig.getDeviceMode());
            int nLicense = builder.createString(HeaderConfig.getLicense());
            int nMapkey = builder.createString(HeaderConfig.getMapkey());
            int root = THeader.createTHeader(builder,
                    HeaderConfig.getProductId(),
                    nPackageName,
                    nProductVersion,
                    (byte)HeaderConfig.getSystemVersionInt(),
                    nOAID,
                    nTID,
                    nDIU,
                    nIMSI,
                    deviceMac,
                    nManufacturer,
                    nDeviceMode,
                    nLicense,
                    nMapkey);
            builder.finish(root);

            return builder.sizedByteArray();
        } catch (Exception e) {
            ALLog.e("UploadBufferBuilder", e);
            return null;
        }
    }

}
