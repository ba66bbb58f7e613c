package cn.com.broadlink.blelight.helper;

/**
 * Body of a gateway remote-control request: {"directive":{"header":{...},"endpoint":{...},"payload":{...}}}. For BLE
 * commands relayed by the gateway, payload.data is the Base64 of a LAN header followed by the fastcon frame.
 */
public class GatewayRemoteCtrlHelper {

    public static class Payload {
        public Directive directive = new Directive();
    }

    public static class Directive {
        public Header header = new Header();
        public Endpoint endpoint = new Endpoint();
        public Data payload = new Data();
    }

    public static class Header {
        public String namespace = "DNA.FastconControl";
        public String name;
        public String messageId;
        public String interfaceVersion = "2";
    }

    public static class Endpoint {
        public String endpointId;
        public String devicePairedInfo;
        public String familyId;
    }

    public static class Data {
        public String act;
        public String data;
        public Object body;
    }
}
