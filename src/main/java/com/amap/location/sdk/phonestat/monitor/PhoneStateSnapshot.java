/*
 * Mutable holder for seven phone-state integers that PhoneStatusMonitor fills and then flattens
 * into a comma-separated report string.
 */
package com.amap.location.sdk.phonestat.monitor;

class PhoneStateSnapshot {
    /**
     * Every field starts at -1, which therefore means the value was never set; the setters store
     * values unchecked.
     */
    private int airplaneMode = -1;
    private int networkLocationEnabled = -1;
    private int networkType = -1;
    private int permissionLevel = -1;
    private int gnssEnabled = -1;
    private int locationDimmed = -1;
    private int bluetoothEnabled = -1;

    void setAirplaneMode(int airplaneMode) {
        this.airplaneMode = airplaneMode;
    }

    void setNetworkLocationEnabled(int networkLocationEnabled) {
        this.networkLocationEnabled = networkLocationEnabled;
    }

    void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    void setGnssEnabled(int gnssEnabled) {
        this.gnssEnabled = gnssEnabled;
    }

    void setBluetoothEnabled(int bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
    }

    public void setLocationDimmed(int locationDimmed) {
        this.locationDimmed = locationDimmed;
    }

    @Override
    public String toString() {
        // Output order differs from field order: airplane, permission, GNSS, dimmed, network
        // location, network type, bluetooth. For example, the values 0, 2, 1, 0, 1, 5, 1 give
        // "Phone State,0,2,1,0,1,5,1".
        StringBuffer sb = new StringBuffer("Phone State");
        sb.append(",");
        sb.append(airplaneMode).append(",");
        sb.append(permissionLevel).append(",");
        sb.append(gnssEnabled).append(",");
        sb.append(locationDimmed).append(",");
        sb.append(networkLocationEnabled).append(",");
        sb.append(networkType).append(",");
        sb.append(bluetoothEnabled);
        return sb.toString();
    }
}
