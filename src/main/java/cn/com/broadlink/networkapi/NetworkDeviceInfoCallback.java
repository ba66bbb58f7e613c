/*
 * Callback that receives device information as a JSON string and returns an int.
 */
package cn.com.broadlink.networkapi;

public interface NetworkDeviceInfoCallback {

    int deviceInfoCallback (String jsonDevInfo);

}
