// Stand-in for the cloud relay (websocket) server on 127.0.0.1, for tests.
package stubs.cloud;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plain ws on 127.0.0.1 (random port). Every request frame gets its acknowledgement: the same
 * msgtype with "k" appended, the same messageid and topic, status 0. {@link #push} sends a
 * server message to every connected client.
 */
public final class RelayStandIn extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch initialised = new CountDownLatch(1);
    public final List<String> received = new CopyOnWriteArrayList<>();

    RelayStandIn() throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/appsync/apprelay/relayconnect";
    }

    /** Waits until a client has sent its init frame (and got "initk"). */
    public boolean awaitInit(long seconds) throws InterruptedException {
        return initialised.await(seconds, TimeUnit.SECONDS);
    }

    /** Sends {"msgtype":"push","topic":topic,"messageid":..,"data":dataJson} to every client. */
    public void push(String topic, String dataJson) {
        broadcast("{\"msgtype\":\"push\",\"topic\":" + CloudStandIn.q(topic) + ",\"messageid\":"
                + CloudStandIn.q("standin-" + System.currentTimeMillis()) + ",\"status\":0,\"data\":" + dataJson + "}");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        Object type = CloudStandIn.field(message, "msgtype");
        if (type == null) return;
        Object id = CloudStandIn.field(message, "messageid");
        Object topic = CloudStandIn.field(message, "topic");
        conn.send("{\"msgtype\":" + CloudStandIn.q(type + "k") + ",\"messageid\":" + CloudStandIn.q(String.valueOf(id))
                + (topic == null ? "" : ",\"topic\":" + CloudStandIn.q(String.valueOf(topic))) + ",\"status\":0,\"msg\":\"ok\"}");
        if ("init".equals(type)) initialised.countDown();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
