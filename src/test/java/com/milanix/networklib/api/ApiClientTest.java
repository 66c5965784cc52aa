package com.milanix.networklib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RulesBean;
import com.milanix.networklib.config.ApiManager;
import com.milanix.networklib.helper.exception.ApiException;
import com.norreza.employer.android.repository.CommonRepository;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON API: a repository call goes through ApiClient's signed request and comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BaseBean<RulesBean> answer;
    private ApiException failure;

    @Test
    public void answersErrorsAndFailuresReachTheirCallbacks() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            ApiManager.INSTANCE.setBaseUrl(server.url("/taskhub/v1/app_api/").toString());
            CommonRepository repository = new CommonRepository();

            server.enqueue(new MockResponse().setBody(
                    "{\"status\":true,\"code\":200,\"msg\":\"\",\"data\":{\"content\":\"<p>隐私</p>\"}}"));
            load(repository);
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertTrue(request.getPath(), request.getPath().startsWith("/taskhub/v1/app_api/?do="));
            assertTrue(request.getBody().readUtf8().contains("type=yinsixieyi"));
            assertEquals("e", request.getHeader("App-Type"));
            assertNotNull(request.getHeader("Signature"));
            assertTrue(answer.getStatus());
            assertEquals("<p>隐私</p>", answer.getData().getContent());

            server.enqueue(new MockResponse().setBody("{\"status\":false,\"code\":4001,\"msg\":\"无此协议\",\"data\":null}"));
            load(repository);
            assertFalse("a refusal is an answer the caller reads", answer.getStatus());
            assertEquals("无此协议", answer.getMsg());

            server.enqueue(new MockResponse().setResponseCode(502));
            load(repository);
            assertNotNull("a server error reaches onError", failure);
        } finally {
            server.shutdown();
        }
    }

    private void load(CommonRepository repository) throws InterruptedException {
        answer = null;
        failure = null;
        repository.loadRules("yinsixieyi", bean -> {
            answer = bean;
            return Unit.INSTANCE;
        }, error -> {
            failure = error;
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
