package app.http;

public enum HttpMethod {
    GET, POST
}
