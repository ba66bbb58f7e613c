/*
 * Callback pair that takes IR code data plus an input JSON string, each method returning a string.
 */
package cn.com.broadlink.networkapi;

public interface NetworkIRCodeCallback {

    public String irCodeOperation(String irCodeData, String inputJson);

    public String acIRCodeOperation(String acIrCode,String inputJson);

}
