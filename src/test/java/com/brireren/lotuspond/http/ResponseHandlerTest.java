/*
 * Sends form posts through the application's shared OkHttp client with a ResponseHandler. Each
 * test checks which callback the handler picks and what text it passes on. Each post clears both
 * result fields, enqueues the request and waits until one callback has written its field. A known
 * operation must reach onSuccess with the response data, an unknown operation must reach onFailure
 * with the server's own message, and a path that does not exist must reach onFailure with the
 * fixed network message.
 */
package com.brireren.lotuspond.http;

import com.brireren.lotuspond.TestBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {
    /**
     * Written only by the callbacks and cleared at the start of every post, so a value left from
     * an earlier test can never satisfy the wait.
     */
    private String success;
    private String failure;

    @BeforeClass
    public static void server() {
        // The returned server is not kept, because these tests check only what the callbacks
        // receive.
        TestBackend.start();
    }

    private void post(String url, String op) throws Exception {
        success = null;
        failure = null;
        // The operation name goes in the form field "s"; the same URL serves every operation.
        Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("s", op).build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onFailure(String message) {
                failure = message;
            }
        });
        TestBackend.waitUntil(() -> success != null || failure != null);
    }

    @Test
    public void configReachesOnSuccessAsData() throws Exception {
        post("https://api.reader.example/", "App.Config.Index");
        assertTrue(new JSONObject(success).has("yslist"));
    }

    @Test
    public void otherRetGivesServerMessage() throws Exception {
        post("https://api.reader.example/", "App.No.Such");
        // The failure text is also passed as the assert message, so a failing run shows what the
        // server said.
        assertTrue(failure, failure.length() > 0 && !failure.equals("您的网络不给力呀"));
    }

    @Test
    public void notFoundGivesNetworkMessage() throws Exception {
        post("https://api.reader.example/missing/path", "App.Config.Index");
        assertEquals("您的网络不给力呀", failure);
    }
}
