/*
 * Tests the shared network layer against the in-process test backend: DES-encoded parameter
 * strings sent through HttpUtil, and the Retrofit helper's RxJava call. Each test fires a request
 * and stores the answer in an AtomicReference from its callback. It then asserts that Idle.until,
 * given a 10_000 limit, sees the answer, and checks the body against the backend's state. The
 * callback helper also asserts that every response is delivered on the main looper's thread.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.live.paopao.bean.LoginMobileCodeBean;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.main.bean.StartIndexBean;
import com.live.paopao.mine.bean.BaseBean;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import paopao.backend.BackendServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared layer the jobs rest on: parameter encoding and the network clients. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void encodedParametersLogInThroughHttpUtil() throws Exception {
        BackendServer backend = TestBackend.get();
        AtomicReference<Response<BaseBean>> sent = new AtomicReference<>();
        HttpUtil.postSendSMS(DESUtrl.encryptDES("mobile=13800000001&type=3"), callback(sent));
        assertTrue(Idle.until(() -> sent.get() != null, 10_000));
        String code = backend.getState().smsCodes.get("13800000001");
        assertNotNull("the server read the encoded mobile", code);

        AtomicReference<Response<LoginMobileCodeBean>> wrong = new AtomicReference<>();
        // Prefixing "x" to the real code means the sent code can never equal it, so this login
        // must be refused with code "0".
        HttpUtil.loginMobileCode(DESUtrl.encryptDES("mobile=13800000001&verifycode=x" + code), callback(wrong));
        assertTrue(Idle.until(() -> wrong.get() != null, 10_000));
        assertEquals("0", wrong.get().body().getCode());

        AtomicReference<Response<LoginMobileCodeBean>> login = new AtomicReference<>();
        // The correct code logs in: code "1", isreg "1", and the token must equal the one the
        // backend holds for that mobile.
        HttpUtil.loginMobileCode(DESUtrl.encryptDES("mobile=13800000001&verifycode=" + code), callback(login));
        assertTrue(Idle.until(() -> login.get() != null, 10_000));
        LoginMobileCodeBean bean = login.get().body();
        assertEquals("1", bean.getCode());
        assertEquals("1", bean.getIsreg());
        assertEquals("13800000001", bean.getUserinfo().getMobile());
        assertEquals(backend.getState().userByMobile("13800000001").token, bean.getUserinfo().getToken());
    }

    @Test
    public void retrofitHelperMapsTheAnswerOntoItsBean() throws Exception {
        BackendServer backend = TestBackend.get();
        // Set before the call so the startIndex answer carries it back as indeximg.
        backend.getState().splashImage = "http://127.0.0.1/splash.png";
        AtomicReference<StartIndexBean> answer = new AtomicReference<>();
        RetrofitHelper.Companion.getInstance().startIndex("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(answer::set, Throwable::printStackTrace);
        assertTrue(Idle.until(() -> answer.get() != null, 10_000));
        assertEquals("1", answer.get().getCode());
        assertEquals("http://127.0.0.1/splash.png", answer.get().getIndeximg());
    }

    /**
     * Adapts an AtomicReference to a Retrofit Callback: a response is checked for the main thread
     * and stored, and a transport failure becomes an AssertionError.
     */
    private static <T> Callback<T> callback(AtomicReference<Response<T>> into) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                assertEquals(android.os.Looper.getMainLooper().getThread(), Thread.currentThread());
                into.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        };
    }
}
