package com.norreza.epwk_lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy form API's request client: BaseApplication.asyncPost through AsyncHttpClient and OkGo. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
    private MockWebServer server;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SplashManager.getInstance(BaseApplication.getContext()).saveRootUrl(server.url("/").toString());
        BaseApplication.addOnLoadResultListener(recorder, 4711);
    }

    @After
    public void tearDown() throws Exception {
        BaseApplication.removeLoadResultListener(recorder);
        server.shutdown();
    }

    @Test
    public void postSendsPublicParamsAndDeliversTheAnswer() throws Exception {
        String answer = "{\"status\":1,\"msg\":\"\\u767b\\u5f55\",\"data\":{\"uid\":\"8\"}}";
        server.enqueue(new MockResponse().setBody(answer));
        HashMap<String, String> params = new HashMap<>();
        params.put("view", "info");
        BaseApplication.asyncPost("m.php?do=user", params, 12, 4711, HttpResultLoadState.REFRESH, "t");

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/m.php?do=user", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("view=info"));
        assertTrue(body, body.contains("access_token="));
        assertTrue(body, body.contains("source=Android"));
        assertTrue(request.getHeader("User-Agent").startsWith("Norreza_Employer/"));

        waitForResult();
        assertEquals(HttpResultStatus.SUCCESS, recorder.result.getStatus());
        assertEquals(12, recorder.successCode);
        assertEquals(answer, recorder.data);
        assertEquals("{\"status\":1,\"msg\":\"登录\",\"data\":{\"uid\":\"8\"}}", recorder.msg);
        assertEquals(HttpResultLoadState.REFRESH, recorder.loadState);
    }

    @Test
    public void serverErrorAndEmptyAnswerReportServiceError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        BaseApplication.asyncPost("m.php?do=task", new HashMap<String, String>(), 3, 4711);
        waitForResult();
        assertEquals(3, recorder.failCode);
        assertEquals(HttpResultStatus.SERVICE_ERROR, recorder.failStatus);

        recorder.result = null;
        server.enqueue(new MockResponse().setBody(""));
        BaseApplication.asyncPost("m.php?do=task", new HashMap<String, String>(), 4, 4711);
        waitForResult();
        assertEquals(4, recorder.failCode);
        assertEquals(HttpResultStatus.SERVICE_ERROR, recorder.failStatus);
    }

    @Test(expected = Exception.class)
    public void postRefusesAnIdBelowOne() throws Exception {
        BaseApplication.asyncPost("m.php?do=user", new HashMap<String, String>(), 0, 4711);
    }

    @Test
    public void twoDownloadsAtOnceReportEachToItsOwnListener() throws Exception {
        // The first file's body comes later, so the second download starts while the first runs.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean first = request.getPath().equals("/a.txt");
                return new MockResponse().setBody(first ? "first file" : "second file")
                        .setBodyDelay(first ? 500 : 0, TimeUnit.MILLISECONDS);
            }
        });
        Loads first = new Loads(), second = new Loads();
        String dir = BaseApplication.getContext().getCacheDir().getPath();
        BaseApplication.downloadFile(server.url("/a.txt").toString(), dir, "a.txt", "a", first);
        BaseApplication.downloadFile(server.url("/b.txt").toString(), dir, "b.txt", "b", second);

        long end = System.currentTimeMillis() + 5000;
        while (!(first.done && second.done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(first.files.toString(), first.done && first.files.stream().allMatch("a.txt"::equals));
        assertTrue(second.files.toString(), second.done && second.files.stream().allMatch("b.txt"::equals));
    }

    private void waitForResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (recorder.result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result delivered", recorder.result);
    }

    private static class Loads implements AsyncHttpClient.OnDownloadProgressListener {
        final java.util.List<String> files = new java.util.ArrayList<>();
        boolean done;

        @Override
        public void onDownloadProgress(int progress, String path, String fileName, String tag) {
            files.add(fileName);
            done |= progress == 100;
        }

        @Override
        public void onDowanloadError(String msg, String fileName, String tag) {
            files.add(fileName);
        }
    }

    private static class Recorder implements AsyncHttpClient.OnLoadResultListener {
        HttpResult result;
        int successCode = -1, failCode = -1;
        String data, msg;
        HttpResultLoadState loadState;
        HttpResultStatus failStatus;

        @Override
        public void loadResult(HttpResult data) {
            result = data;
        }

        @Override
        public void onRequestSuccess(int requestCode, String data, String msg, HttpResultLoadState load_status, String time) {
            successCode = requestCode;
            this.data = data;
            this.msg = msg;
            loadState = load_status;
        }

        @Override
        public void onRequestFail(int requestCode, HttpResultStatus statusCode, HttpResultLoadState load_status, String log) {
            failCode = requestCode;
            failStatus = statusCode;
        }
    }
}
