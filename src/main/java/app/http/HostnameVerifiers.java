package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class HostnameVerifiers {

    // Checks host names with the platform's default verifier.
    public static final HostnameVerifier VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
}
