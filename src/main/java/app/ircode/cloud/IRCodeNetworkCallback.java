package app.ircode.cloud;

import cn.com.broadlink.networkapi.NetworkIRCodeCallback;

/**
 * Runs the IR code cloud operations asked for by name ("queryIRCodeList", "queryAcStatus", ...)
 * with a JSON argument, on the manager it was made for.
 */
public class IRCodeNetworkCallback implements NetworkIRCodeCallback {

    private final IRCodeCloudManager mManager;

    public IRCodeNetworkCallback(IRCodeCloudManager manager) {
        mManager = manager;
    }

    @Override
    public String irCodeOperation(String operation, String inputJson) {
        switch (operation) {
            case "bindAcIRCode":
                return IRCodeCloudManager.accessBindAcIRCode(mManager, inputJson);
            case "queryIRCodeList":
                return IRCodeCloudManager.accessQueryIRCodeList(mManager, inputJson);
            case "createIRCodeList":
                return IRCodeCloudManager.accessCreateIRCodeList(mManager, inputJson);
            case "updateIRCodeFunction":
                return IRCodeCloudManager.accessUpdateIRCodeFunction(mManager, inputJson);
            case "deleteIRCodeList":
                return IRCodeCloudManager.accessDeleteIRCodeList(mManager, inputJson);
            case "queryIRCodeFunction":
                return IRCodeCloudManager.accessQueryIRCodeFunction(mManager, inputJson);
            default:
                return "{\"status\": -3002}";
        }
    }

    @Override
    public String acIRCodeOperation(String operation, String inputJson) {
        switch (operation) {
            case "queryAcStatus":
                return IRCodeCloudManager.accessQueryAcStatus(mManager, inputJson);
            case "queryAcIrData":
                return IRCodeCloudManager.accessQueryAcIrData(mManager, inputJson);
            default:
                return "{\"status\": -3002}";
        }
    }
}
