// Replacement for RxHttp (rxhttp.wrapper.param.RxHttp, not served): only the members this app
// calls, doing real requests over OkHttp, parsing with Gson and emitting on RxJava 3 (Schedulers.io()).
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public abstract class RxHttp<R extends RxHttp<R>> {
    private static OkHttpClient client = new OkHttpClient();
    /**
     * While this is empty, a relative url stays relative and building its request throws inside
     * the Observable, which then ends with that error.
     */
    private static String defaultDomain = "";

    private final String url;
    protected final List<String[]> params = new ArrayList<>();

    protected RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Stands for the app's @DefaultDomain field: relative urls are resolved against it. */
    public static void setDefaultDomain(String domain) {
        defaultDomain = domain;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        params.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(buildRequest(getUrl())).execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    public String getUrl() {
        return url.startsWith("http://") || url.startsWith("https://") ? url : defaultDomain + url;
    }

    protected abstract Request buildRequest(String fullUrl);
}
