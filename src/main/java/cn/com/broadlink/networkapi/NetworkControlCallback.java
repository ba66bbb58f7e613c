/*
 * Single-method callback that takes control and device strings and returns a string result.
 */
package cn.com.broadlink.networkapi;

public interface NetworkControlCallback {

    public String remoteControl(String control, String device);

}
