// Stand-in for RxHttp (rxhttp.wrapper.param), which no registry serves: only the members this app
// calls. A form POST over okhttp whose JSON answer gson turns into the asked class.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static String baseUrl = "";

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    /**
     * Sets the address that relative paths given to postForm are joined to.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * A form POST to base URL + path (or to path itself when it is a full http(s) address).
     */
    public static RxHttp postForm(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new RxHttp(path);
        }
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new RxHttp(base + (path.startsWith("/") ? path.substring(1) : path));
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /**
     * Sends the request on the io scheduler when subscribed; emits the body parsed into type, or
     * an error for a failed call or a non-2xx answer.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                return GSON.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
