package app.http;

import javax.net.ssl.HostnameVerifier;

public final class HostnameVerifiers {

    // Accepts every host name, as the SDK's client was set up to do.
    public static final HostnameVerifier VERIFIER = (hostname, session) -> true;
}
