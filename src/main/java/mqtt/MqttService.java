/*
 * Owns one Paho MqttAndroidClient built from an MqttConfig. The constructor creates the client,
 * registers a ClientCallback and prepares the connect options, building a TLS socket factory when
 * the config supplies none. connect stores the caller's MqttCallBack in callback, which
 * ClientCallback, ConnectListener and SubscribeListener read when events arrive, so connect must
 * come before subscribe. close drops the client; after that, connect does nothing and the other
 * methods catch and log the failure.
 */
package mqtt;

import android.content.Context;
import android.util.Log;

import com.fenrofen.sdk.R;
import com.fenrofen.sdk.mqtt.MqttCallBack;
import com.fenrofen.sdk.utils.Logger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class MqttService {
    public final ConnectListener connectListener = new ConnectListener(this);
    public MqttCallBack callback;
    public MqttAndroidClient androidClient;
    /**
     * Built once and reused by every connect call.
     */
    public final MqttConnectOptions options;

    public MqttService(MqttConfig config) {
        ClientCallback callback = new ClientCallback(this);
        Context context = config.application;
        String uri = config.serverUri;
        String userName = config.username;
        String password = config.password;
        String clientId = config.clientId;
        int connectTimeout = config.connectionTimeout;
        int keepAliveInterval = config.keepAliveInterval;
        boolean cleansession = config.cleanSession;
        boolean autoReconnect = config.autoReconnect;
        SocketFactory socketFactory = config.socketFactory;
        androidClient = new MqttAndroidClient(context, uri, clientId);
        // Registered before any connect so that events from the first connection reach
        // ClientCallback.
        androidClient.setCallback(callback);

        options = new MqttConnectOptions();
        options.setCleanSession(cleansession);
        options.setConnectionTimeout(connectTimeout);
        options.setKeepAliveInterval(keepAliveInterval);
        options.setUserName(userName);
        // A null password throws here, because toCharArray is called on it.
        options.setPassword(password.toCharArray());
        options.setAutomaticReconnect(autoReconnect);

        // A supplied factory is used as is; otherwise an SSLContext trusts the BKS key store
        // bundled as raw resource key.
        if (socketFactory != null) {
            options.setSocketFactory(socketFactory);
            Logger.i("tag", "--->socketFactory有");
        } else {
            Logger.i("tag", "--->socketFactory无");
            // 没有传入 socketFactory 时，用内置的 BKS 证书库建立 TLS 连接
            KeyStore trustStore;
            try {
                trustStore = KeyStore.getInstance("BKS");
                // Load errors are only logged; a KeyStoreException or NoSuchAlgorithmException
                // skips setSocketFactory and leaves the options without a factory.
                try {
                    trustStore.load(context.getResources().openRawResource(R.raw.key),
                            "123456".toCharArray());
                } catch (IOException e) {
                    Logger.e(MqttService.class.getName(), e.getMessage());
                } catch (CertificateException e) {
                    Logger.e(MqttService.class.getName(), e.getMessage());
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init(trustStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                try {
                    sslContext.init(null, trustManagers, null);
                } catch (KeyManagementException e) {
                    Logger.e(MqttService.class.getName(), e.getMessage());
                }

                options.setSocketFactory(sslContext.getSocketFactory());
            } catch (KeyStoreException e) {
                Logger.e(MqttService.class.getName(), e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                Logger.e(MqttService.class.getName(), e.getMessage());
            }
        }
    }

    /**
     * On a client that is already connected, only the callback is replaced. A synchronous
     * exception from connect is reported as connectFailed with both arguments null.
     */
    public void connect(MqttCallBack callback) {
        if (androidClient != null) {
            this.callback = callback;
            if (!androidClient.isConnected()) {
                try {
                    androidClient.connect(options, null, connectListener);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.connectFailed(null, null);
                    }
                    Logger.e(MqttService.class.getName(), e.getMessage());
                }
            }
        }
    }

    /**
     * Returns false instead of throwing, including after close has set the client to null.
     */
    public boolean isConnected() {
        try {
            return androidClient.isConnected();
        } catch (Exception e) {
            Log.e("PPMqttService", e.toString());
        }
        return false;
    }

    /**
     * topic and qos are parallel arrays; each call creates a new SubscribeListener that reports to
     * the current callback.
     */
    public void subscribe(String[] topic, int[] qos) {
        try {
            androidClient.subscribe(topic, qos, null, new SubscribeListener(this));
        } catch (Exception e) {
            Log.e("PPMqttService", e.toString());
        }
    }

    /**
     * disconnect leaves the client set; only close clears it.
     */
    public void disconnect() {
        try {
            androidClient.disconnect(null, new LogoutListener());
        } catch (Exception e) {
            Log.e("PPMqttService", e.toString());
        }
    }

    /**
     * The reference is set to null only if close did not throw.
     */
    public void close() {
        try {
            androidClient.close();
            androidClient = null;
        } catch (Exception e) {
            Log.e("PPMqttService", e.toString());
        }
    }
}
