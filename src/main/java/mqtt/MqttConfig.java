/*
 * Settings holder read once by MqttService's constructor; a null socketFactory there means a TLS
 * factory is built from a bundled key store.
 */
package mqtt;

import android.app.Application;

import javax.net.SocketFactory;

public final class MqttConfig {
    public Application application;
    public String serverUri;
    public String username = "admin";
    public String password = "password";
    public String clientId;
    public int connectionTimeout = 10;
    public int keepAliveInterval = 20;
    public boolean cleanSession = false;
    public boolean autoReconnect = false;
    public SocketFactory socketFactory = null;
}
