// Replacement for RxHttp's SimpleParser (not served): parses the body with Gson into the type given
// or, for an anonymous subclass, into its type argument. A non-2xx reply is an error.
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.Gson;

import okhttp3.Response;

public class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();
    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        String body = response.body().string();
        // A non-2xx reply fails with a plain IOException, not RxHttp's HttpStatusCodeException.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return GSON.fromJson(body, type);
    }
}
