/*
 * Holds a device's service state as a serializable bean: a device id, a refresh flag, and two
 * nested objects for 4G flow and value-added services. The nested classes are non-static inner
 * classes. Flow4gStatus in turn holds a ServiceInfo with an end time and a level.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 设备服务级别
 */
public class DeviceServiceStatusInfo implements Serializable {

    private String deviceId;
    private Flow4gStatus flow4g;
    private ValueAddedServer valueAddedServer;
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public ValueAddedServer getValueAddedServer() {
        return valueAddedServer;
    }

    public void setValueAddedServer(ValueAddedServer valueAddedServer) {
        this.valueAddedServer = valueAddedServer;
    }


    public Flow4gStatus getFlow4g() {
        return flow4g;
    }

    public void setFlow4g(Flow4gStatus flow4g) {
        this.flow4g = flow4g;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing
     * DeviceServiceStatusInfo. Java serialization of it also writes that enclosing instance
     * through the hidden outer reference.
     */
    public class ValueAddedServer implements Serializable {
        public List<AddValueBean> valueAddedList; //每项增值服务的相关信息
        public long capsServerExpireTime; //用来存启用了增值服务的设备需要支持的所有服务项的时间

        /**
         * Named AddValueItemList but backed by the valueAddedList field. Field-based mappers see
         * "valueAddedList", while bean introspection sees "addValueItemList".
         */
        public List<AddValueBean> getAddValueItemList() {
            return valueAddedList;
        }

        public void setAddValueItemList(List<AddValueBean> Vlist) {
            this.valueAddedList = Vlist;
        }

        public long getCapsServerExpireTime() {
            return capsServerExpireTime;
        }

        public void setCapsServerExpireTime(long expire) {
            capsServerExpireTime = expire;
        }
    }

    /**
     * 设备4G服务信息
     */
    public class Flow4gStatus implements Serializable {
        public ServiceInfo serverInfo;

        public ServiceInfo getServerInfo() {
            return serverInfo;
        }

        public void setServerInfo(ServiceInfo serverInfo) {
            this.serverInfo = serverInfo;
        }

        /**
         * Nested inside Flow4gStatus as an inner class, so creating one needs a Flow4gStatus
         * instance.
         */
        public class ServiceInfo implements Serializable {
            public long serverEndTime;
            public String  level;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public long getServerEndTime() {
                return serverEndTime;
            }

            public void setServerEndTime(long serverEndTime) {
                this.serverEndTime = serverEndTime;
            }
        }
    }
}
