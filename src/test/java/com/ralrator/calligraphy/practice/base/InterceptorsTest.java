/*
 * Checks the client's request and reply interceptors end to end. post builds an OkHttp client with
 * the form interceptor and the reply interceptor, points the api.base.url system property at the
 * server under test and parses the reply body as JSON. One test runs against the shared stub
 * server and expects a signed reply. The other test runs a local HttpServer that returns an objKey
 * not derived from data, and expects a fixed error in place of the data. The system property is
 * global state, so the second test restores its earlier value afterwards.
 */
package com.ralrator.calligraphy.practice.base;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Request encryption and reply signature check, against the stub server and a lying server. */
@RunWith(RobolectricTestRunner.class) // the interceptors log through android.util.Log
@Config(application = Application.class)
public class InterceptorsTest {
    /**
     * Pairs are read as name, value, name, value, so an odd count would index past the end of the
     * array. The base URL stays set in the system property after the call returns.
     */
    private static JSONObject post(String base, String path, String... pairs) throws Exception {
        System.setProperty("api.base.url", base);
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestFormInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .build();
        // try-with-resources closes the response once its body has been read whole into a string.
        try (Response response = client.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void serverDecryptsFormAndSignedReplyGetsObj() throws Exception {
        // nanoTime makes the name unique per run, so registering on the shared stub server never
        // meets an account left by an earlier test.
        String user = "h1user" + System.nanoTime();
        JSONObject reply = post(StubServer.shared().baseUrl(), "api/doRegister",
                "appid", "YOUR_APP_ID", "username", user, "pwd", "secret", "loginType", "1");
        assertEquals(200, reply.getInt("code"));
        assertEquals(user, reply.getJSONObject("obj").getString("username"));
        // Comparing the JSON strings of data and obj checks that both carry the same fields in the
        // same order.
        assertEquals(reply.getJSONObject("data").toString(), reply.getJSONObject("obj").toString());
    }

    @Test
    public void signatureMismatchGivesFixedError() throws Exception {
        // A one-slot array lets the handler lambda hand the raw request body back to the test
        // thread.
        String[] received = new String[1];
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received[0] = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // objKey is a fixed text with no relation to data, so the reply can never pass the
            // signature check.
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"a\":1},\"objKey\":\"bad\"}".getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String previous = System.getProperty("api.base.url");
        try {
            JSONObject reply = post("http://127.0.0.1:" + server.getAddress().getPort() + "/", "api/x", "name", "plain");
            // The body the server saw must not contain the plain value, which shows the form was
            // rewritten before it left the client.
            assertFalse(received[0].contains("plain"));
            assertEquals(-1, reply.getInt("code"));
            assertEquals("登录失败，请检查您的账号信息！", reply.getString("msg"));
        } finally {
            server.stop(0);
            if (previous == null) {
                System.clearProperty("api.base.url");
            } else {
                System.setProperty("api.base.url", previous);
            }
        }
    }
}
