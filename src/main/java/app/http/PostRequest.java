package app.http;

public final class PostRequest extends HttpRequest {

    public PostRequest(String url) {
        super(url, HttpMethod.POST);
    }
}
