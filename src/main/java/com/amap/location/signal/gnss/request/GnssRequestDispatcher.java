/*
 * Keeps one internal listener registered with GnssController for every client of one provider,
 * "gps" or "passive", by merging their settings into the smallest minTime, the smallest
 * minDistance and an OR of their mock filters. onListenChanged recomputes these values and
 * re-registers when they change, when no request is active, or when power saving was reported at
 * the last start. When the last client leaves, it drops the registration and stops its helpers.
 * Controller events come back through the internal listener as callback codes 1 to 4, which
 * GnssListenerWrapper decodes for each client. For "gps" only, cloud flags may add a listener that
 * resets the request after GNSS is switched back on, and a retry listener that resets it when no
 * fix has arrived for a configured interval.
 */
package com.amap.location.signal.gnss.request;

import com.amap.location.signal.controller.GnssController;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class GnssRequestDispatcher extends Dispatcher {

    //定位监听
    private AmapLocationListener locationListener = new AmapLocationListener("GnssLocationManager") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Each fix goes to clients as code 1, then the retry listener records it as the latest
            // callback time.
            callback(1, location);
            if(loseRetryListener != null){
                loseRetryListener.checkRetrySuccess();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback(4, provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback(3, provider);
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            callback(2, status, 0, provider);
        }
    };

    private String tag = "locmgr";

    /**
     * Reused by every logState call and cleared first, so each log line holds only the current
     * state.
     */
    private StringBuffer logBuilder = new StringBuffer();

    //省电模式监听
    private PhoneModeListener gnssResetListener;

    //弱gps重试
    private GnssRetryListener loseRetryListener;

    //允许的最小请求时间
    private long minTime = Long.MAX_VALUE;

    //允许的最小请求距离
    private double minDistance = Double.MAX_VALUE;

    //是否设置过省电模式
    private boolean locationDim;

    private String provider;

    private class PhoneModeListener implements PhoneStatListener {
        private boolean started;
        //Gps模块是否关闭
        private boolean gnssDisabled = false;

        public void startListening() {
            if (started) {
                return;
            }
            // Records whether GNSS is already off at start, so that onChange can detect a later
            // off-to-on switch.
            gnssDisabled = !AmapContext.getSignalManager().getGnss().isGnssEnable();
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(this, AmapContext.getWorkLooper());
            started = true;
        }

        public void stopListening() {
            if (!started) {
                return;
            }
            // Cleared so that an old disabled state cannot cause a reset after the next start.
            gnssDisabled = false;
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            started = false;
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(long action, JSONObject data) {
            // Reacts only to action 1 while a request is active: GNSS turning off marks it
            // disabled, and GNSS being on after a disabled mark resets the request.
            if (action == 1L && mHasStart) {
                if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
                    //Gps模块关闭了，不处理
                    gnssDisabled = true;
                    return;
                }
                if (gnssDisabled) {
                    //Gps模块打开了，重新开启Gps请求
                    resetRequest();
                    ALLog.i(tag, "location mode change request: " + "gps".equals(provider));
                }
            }
        }
    }

    private class GnssRetryListener implements MessageCenterListener{

        private long lastRetryTime = 0;

        private long lastCallbackTime = 0;

        private long intervalMs;

        public GnssRetryListener(long interval){
            intervalMs = interval;
        }

        /**
         * Stores the time of each fix; a fix less than 2000 ms after the last retry adds to
         * counter 100770.
         */
        public void checkRetrySuccess(){
            lastCallbackTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if(lastCallbackTime - lastRetryTime < 2000){
                UpTunnel.addCount(100770);
            }
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(int type) {
            // Only type 1 in the foreground counts. With intervalMs 10000, a last fix at 50000 and
            // an event at 61000, the 11000 ms gap triggers a reset and adds to counter 100769.
            if(type == 1){
                if(!MessageCenter.onForeground()){
                    //后台不处理
                    return;
                }
                long now = AmapContext.getPlatformStatus().getElapsedRealtime();
                if(now - lastCallbackTime >= intervalMs){
                    resetRequest();
                    UpTunnel.addCount(100769);

                    lastRetryTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    ALLog.i(tag, "gnss lose retryStart");
                }
            }
        }
    }

    public GnssRequestDispatcher(String provider) {
        this.provider = provider;
        // The provider prefix gives, for example, "gpslocmgr", which separates the two dispatchers
        // in the logs.
        tag = provider + tag;

        // Any exception while reading "gnssReset" or "gllt" is only logged, leaving the helpers
        // null so the dispatcher works without them.
        if("gps".equals(provider)){
            try{
                boolean isDimOn = AmapCloudManager.getInstance().getCloud("gnssReset", false);
                if(isDimOn){
                    gnssResetListener = new PhoneModeListener();
                }
                long interval = AmapCloudManager.getInstance().getCloud("gllt", 0);
                if(interval > 0){
                    loseRetryListener = new GnssRetryListener(interval);
                }
            }catch (Exception e){
                ALLog.d(e);
            }

        }

    }

    /**
     * 移除gps监听
     */
    private void removeLocationUpdates() {
        // Must match the provider used in the request, or the controller would keep the
        // registration.
        if ("gps".equals(provider)) {
            GnssController.getInstance().removeGnssUpdates(locationListener);
        } else {
            GnssController.getInstance().removePassiveUpdates(locationListener);
        }
    }

    /**
     * 输出Gps请求日志
     */
    private void logState() {
        try {
            logBuilder.setLength(0);

            logBuilder.append(provider + " req info ").append(minTime).append(",").append(minDistance).append(",")
                    .append(mHasStart).append(",").append(getSize()).append("[");

            for (AmapLocationListener locationListener : getListeners()) {
                //格式：名称，监听对象，minTime,minDistance,是否过滤模拟数据
                if (locationListener != null) {
                    logBuilder.append(locationListener.getName()).append(",").append(locationListener.toString()).append(",").append(locationListener.getMinTime()).append(",")
                            .append(locationListener.getMinDistance()).append(",").append(locationListener.isFilterMock()).append("*");
                }
            }
            logBuilder.append("]");

            ALLog.i(tag, logBuilder.toString());
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        // Each added client is wrapped in a GnssListenerWrapper, which applies that client's own
        // mock filter and throttling.
        return wrapListener((AmapLocationListener) listener, looper);
    }

    public ListenerWrapper<AmapLocationListener> wrapListener(final AmapLocationListener listenerObject, AmapLooper amapLooper) {
        return new GnssListenerWrapper(listenerObject, amapLooper);
    }

    public boolean isRequesting() {
        return mHasStart;
    }

    public void resetRequest() {
        // Does nothing unless a request is active, GNSS is enabled and the provider is "gps", so
        // the passive dispatcher never resets.
        if (mHasStart && AmapContext.getSignalManager().getGnss().isGnssEnable() && "gps".equals(provider)) {
            GnssController.getInstance().resetGnssRequest();
        }
    }

    @Override
    public synchronized void onListenChanged() {

        logState();

        if (getSize() > 0) {
            //注册存在监听者
            boolean needRestart = !mHasStart || locationDim;
            long curMinTime = Long.MAX_VALUE;
            double curMinDistance = Double.MAX_VALUE;
            boolean isFilterMock = false;
            for (AmapLocationListener temp : getListeners()) {
                // Clients with minTime 1000 and 5000 and minDistance 0 and 10 merge to 1000 ms and
                // 0 m, so the shared request meets the strictest client.
                curMinTime = Math.min(curMinTime, temp.getMinTime());
                curMinDistance = Math.min(curMinDistance, temp.getMinDistance());
                isFilterMock |= temp.isFilterMock();
            }

            if (minTime != curMinTime || minDistance != curMinDistance) {
                minTime = curMinTime;
                minDistance = curMinDistance;
                needRestart = true;
            }
            //更新Filter标志和最小请求时间和距离
            locationListener.setFilterMock(isFilterMock);
            locationListener.setMinDistance(minDistance);
            locationListener.setMinTime(minTime);

            if (needRestart) {
                if (mHasStart) {
                    // Drops the old registration first, so the internal listener is requested
                    // again with the new values.
                    removeLocationUpdates();
                }

                //发起请求
                mHasStart = "gps".equals(provider) ?
                        GnssController.getInstance().requestGnssUpdates(locationListener, AmapContext.getWorkLooper())
                        : GnssController.getInstance().requestPassiveUpdates(locationListener, AmapContext.getWorkLooper());

                if (gnssResetListener != null && mHasStart) {
                    //开启定位模式监听器
                    gnssResetListener.startListening();
                }

                if (loseRetryListener != null && mHasStart) {
                    //注册
                    MessageCenter.addStatListener(loseRetryListener);
                }

                // After a failed request the minimum values return to their sentinels, so the next
                // onListenChanged tries again.
                if (!mHasStart) {
                    //没有请求，那么请求距离时间就要重置
                    minTime = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;
                } else {
                    //判断是否省电模式
                    locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                }
            }
        } else if (getSize() == 0 && mHasStart) {
            //移除请求
            mHasStart = false;
            //没有请求，那么请求距离时间就要重置
            minTime = Long.MAX_VALUE;
            minDistance = Double.MAX_VALUE;
            removeLocationUpdates();
            if (gnssResetListener != null) {
                //关闭定位模式监听器
                gnssResetListener.stopListening();
            }

            if(loseRetryListener != null){
                MessageCenter.removeStatListener(loseRetryListener);
            }
        }

        // Runs after every recomputation, including when nothing was restarted.
        GnssController.getInstance().onListenChanged();
    }

}
