// Replacement for RxHttp's form-post request type (not served): the params become a form body.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    public RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String fullUrl) {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] param : params) {
            body.add(param[0], param[1]);
        }
        return new Request.Builder().url(fullUrl).post(body.build()).build();
    }
}
