package com.milanix.networklib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import apiserver.StartArea;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RulesBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.repository.CommonRepository;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON API: a repository call goes through ApiClient's signed request to the API server and comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BaseBean<RulesBean> answer;
    private ApiException failure;

    @Test
    public void answersAndRefusalsReachTheirCallbacks() throws Exception {
        ApiServer server = AppFlow.server();
        CommonRepository repository = new CommonRepository();

        load(repository, "yinsixieyi");
        assertEquals("the signed ?do= names the request", "json:common/rules", server.served.get(server.served.size() - 1));
        assertTrue(answer.getStatus());
        assertEquals(server.area(StartArea.class).rule("yinsixieyi"), answer.getData().getContent());

        load(repository, "no_such_rule");
        assertFalse("a refusal is an answer the caller reads", answer.getStatus());
        assertNotNull(answer.getMsg());
        assertNull(failure);
    }

    private void load(CommonRepository repository, String type) throws InterruptedException {
        answer = null;
        failure = null;
        repository.loadRules(type, bean -> {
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
