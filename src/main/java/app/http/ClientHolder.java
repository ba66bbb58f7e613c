package app.http;

public abstract class ClientHolder {

    public static final HttpManager manager = new HttpManager();

}
