/*
 * OkHttp interceptor that, for URLs accepted by ApiUrls.isApiUrl, rebuilds a form body with every
 * value passed through RsaEncryptor.encrypt. Names and values are URL-decoded first, because
 * FormBody stores them encoded and FormBody.Builder.add encodes them again. A pair whose name or
 * encrypted value is empty is dropped, and the pairs that are kept are trimmed. API requests with
 * other bodies proceed as an unchanged copy, and non-API requests proceed as they are.
 */
package com.ralrator.calligraphy.practice.base;

import android.text.TextUtils;

import com.ralrator.calligraphy.practice.account.ApiUrls;
import com.ralrator.calligraphy.practice.account.RsaEncryptor;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestFormInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (ApiUrls.isApiUrl(request.url().toString()) ) {
            Request.Builder builder = request.newBuilder();
            if (request.body() instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                //把原来的参数添加到新的构造器
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String value = URLDecoder.decode(formBody.encodedValue(i));
                    String key = URLDecoder.decode(formBody.encodedName(i));
                    value = RsaEncryptor.encrypt(value);

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        bodyBuilder.add(key.trim(), value.trim());
                    }
                }
                //新的请求体 修改内容了，所以生成新的请求体
                builder.method(request.method(), bodyBuilder.build());
            }
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }
}
