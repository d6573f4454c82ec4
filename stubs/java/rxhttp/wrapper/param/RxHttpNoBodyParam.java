// Replacement for RxHttp's GET request type (not served): the params become query parameters.
package rxhttp.wrapper.param;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    public RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String fullUrl) {
        HttpUrl.Builder url = HttpUrl.get(fullUrl).newBuilder();
        for (String[] param : params) {
            url.addQueryParameter(param[0], param[1]);
        }
        return new Request.Builder().url(url.build()).get().build();
    }
}
