/*
 * OkHttp interceptor that checks a signature on successful responses from API URLs. The body is
 * buffered and read as text without being consumed, then parsed as JSON. When its code equals
 * AdConfigModel.SUCCESSCODE, the data string is signed with RequestSigner.sign and compared with
 * objKey. On a match the parsed data is added under obj; on a mismatch the whole body is replaced
 * by a code -1 error. Null bodies, unsuccessful replies and read errors leave the response as it
 * is.
 */
package com.ralrator.calligraphy.practice.base;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralrator.calligraphy.practice.account.ApiUrls;
import com.ralrator.calligraphy.practice.account.RequestSigner;
import com.ralrator.calligraphy.practice.loginAndVip.model.AdConfigModel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Response response = chain.proceed(request);
        if (ApiUrls.isApiUrl(url.toString()) && response.isSuccessful()) {

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
                return response;
            }

            try {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE buffers the whole body. Reading a clone leaves the
                // buffer intact, so the untouched response can still be returned on every fallback
                // path.
                source.request(Long.MAX_VALUE);

                Buffer buffer = source.getBuffer();

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // A charset named in Content-Type overrides UTF-8; without one, UTF-8 is used.
                    charset = contentType.charset(charset);
                }
                String resp = buffer.clone().readString(charset);

                try {
                    // A body that is not JSON, or whose code is not SUCCESSCODE (a missing code reads as
                    // 0), is returned unchanged.
                    JSONObject result = new JSONObject(resp);

                    // 判断响应成功
                    if (result.optInt("code") == AdConfigModel.SUCCESSCODE) {
                        // 获取对应的数据
                        String respData = result.optString("data");
                        // 校验签名
                        String objKeyRet = RequestSigner.sign(respData);
                        if (TextUtils.equals(result.optString("objKey"), objKeyRet)) {
                            // If data is not a JSON object, this throws and the catch below
                            // returns the original response, so obj is added only for object data.
                            result.put("obj", new JSONObject(respData));
                            // The new body keeps code, data and objKey next to obj and uses the
                            // original content type, so parsers downstream see both the raw string
                            // and the parsed object.
                            ResponseBody newBody = ResponseBody.create(contentType, result.toString());
                            return response.newBuilder().body(newBody).build();
                        } else { // 校验失败时，返回统一的业务错误
                            Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                            JSONObject newJson = new JSONObject();
                            // The HTTP status is kept, so callers get a successful reply and must
                            // read code -1 to detect the failed check.
                            newJson.put("code", -1);
                            newJson.put("msg", "登录失败，请检查您的账号信息！");
                            ResponseBody newBody = ResponseBody.create(contentType, newJson.toString());
                            return response.newBuilder().body(newBody).build();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return response;
            }
        }

        return response;
    }
}
