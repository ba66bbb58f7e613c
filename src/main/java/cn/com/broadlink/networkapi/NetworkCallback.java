/*
 * Callback contract for reading and writing private data, each call keyed by an int op and
 * returning a string.
 */
package cn.com.broadlink.networkapi;

public interface NetworkCallback {

    String readPrivateData(int op, String data);

    String writePrivateData(int op, String dataType, String data);

}
