// Stand-in for the intercom gomobile library's (sdk) upload callback: gets each event the SDK uploads.
package sdk;

public interface CallBack {
    String onUpload(String data);
}
