package app.http;

public final class GetRequest extends HttpRequest {

    public GetRequest(String url) {
        super(url, HttpMethod.GET);
    }
}
