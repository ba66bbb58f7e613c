/*
 * Wires the location stack into the shared AmapContext in one pass. It sets up the Android context
 * and storage paths, fills request header values from the caller's parameters, then registers the
 * platform, device, security, storage, database, signal, log, looper, up-tunnel and network
 * implementations. Order matters: the signal manager must be registered before its work looper is
 * set, and the work looper before the network wrapper, whose constructor reads it. The caller's
 * Looper becomes the shared work looper.
 */
package com.amap.location.sdk;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import com.amap.location.device.ContextHolder;
import com.amap.location.device.DeviceInfoImpl;
import com.amap.location.db.DbManager;
import com.amap.location.device.handler.HandlerThreadManagerImpl;
import com.amap.location.device.handler.LooperImpl;
import com.amap.location.device.platform.PlatformStatusImpl;
import com.amap.location.device.storage.KeyValueStorerManagerImpl;
import com.amap.location.security.SecurityImpl;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.sdk.wrapper.CloudConfigManager;
import com.amap.location.sdk.wrapper.LogForwarder;
import com.amap.location.sdk.wrapper.NetworkGatewayWrapper;
import com.amap.location.sdk.wrapper.UpTunnelWrapper;
import com.amap.location.signal.SignalManager;
import com.amap.location.signal.impl.provider.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.header.HeaderConfig;

public class SdkInitializer {

    /**
     * param is dereferenced without a null check, so it must be non-null.
     */
    public static void initialize(Context context, AutoNaviLocationParam param,
            Looper looper) {
        MessageCenter.setMainProcess(false);
        ContextHolder.setContext(context);

        AmapContext.initContext(context);
        AmapContext.DEBUG = false;
        AmapContext.initHandlerThreadManager(new HandlerThreadManagerImpl());
        // getExternalFilesDir returns null when external storage is unavailable; the internal files
        // directory stands in for it then.
        File externalDir = context.getExternalFilesDir(null);
        AmapContext.initWorkPath(context.getFilesDir().getAbsolutePath(),
                (externalDir != null ? externalDir : context.getFilesDir()).getAbsolutePath());

        HeaderConfig.setProductVersion("15.20.00.121");
        HeaderConfig.setProcessName(context.getPackageName());
        HeaderConfig.setVersionName("15.20.00.121");
        HeaderConfig.setVersionCode("1520");
        HeaderConfig.setCollVersion(CloudConfigManager.getSdkVersion());
        // The default product id is overwritten when param.mini is true, so the header carries 12
        // in that case and 6 otherwise.
        HeaderConfig.setProductId((byte) 6);
        if (param.mini) {
            HeaderConfig.setProductId((byte) 12);
        }
        // Any versionType other than WANXIANG, null included, maps to STANDARD.
        HeaderConfig.setProtocolVersionType(
                param.versionType == AutoNaviLocationParam.LocationVersionType.WANXIANG
                        ? "WANXIANG" : "STANDARD");
        HeaderConfig.setAdiu(param.uuid);
        HeaderConfig.setTid(param.tid);
        HeaderConfig.setOaid(param.oaid);
        HeaderConfig.setLicense(param.license);
        HeaderConfig.setAppKey(param.appKey);
        // The map key reuses the app key, so both header fields always match.
        HeaderConfig.setMapkey(param.appKey);

        AmapContext.initPlatformStatus(new PlatformStatusImpl());

        DeviceInfoImpl.DeviceInfoConfig deviceInfoConfig = new DeviceInfoImpl.DeviceInfoConfig();
        deviceInfoConfig.adEnabled = true;
        HeaderConfig.setDeviceInfoImpl(new DeviceInfoImpl(deviceInfoConfig));

        AmapContext.initSecurity(new SecurityImpl());
        AmapContext.initKeyValueStorerManager(new KeyValueStorerManagerImpl());
        AmapContext.initDB(new DbManager());
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManager());
        AmapContext.initLog(new LogForwarder(param.logImpl));

        // One LooperImpl over the caller's Looper is shared by AmapContext and the signal manager,
        // so their work runs on the same thread.
        LooperImpl workLooper = new LooperImpl(looper);
        AmapContext.initWorkLooper(workLooper);
        AmapContext.getSignalManager().setWorkLooper(workLooper);
        AmapContext.initUptunnel(new UpTunnelWrapper());

        // Kept after initWorkLooper because the NetworkGatewayWrapper constructor calls
        // AmapContext.getWorkLooper() to register its cloud listener.
        AmapContext.initNetwork(new NetworkGatewayWrapper(param.networkImpl));

        AgeEstimatorManager.getInstance().init();
    }
}
