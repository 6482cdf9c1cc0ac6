package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.live.paopao.bean.LoginMobileCodeBean;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.main.bean.StartIndexBean;
import com.live.paopao.mine.bean.BaseBean;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.norrarel.paopao.framework.architecture.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import paopao.backend.BackendServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared layer the jobs rest on: settings, parameter encoding, the network clients, base screens. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void settingsKeepEachType() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "s", "text");
        SPUtils.put(context, "i", 7);
        SPUtils.put(context, "b", true);
        SPUtils.put(context, "f", 1.5f);
        SPUtils.put(context, "l", 9L);
        assertEquals("text", SPUtils.get(context, "s", ""));
        assertEquals(7, SPUtils.get(context, "i", 0));
        assertEquals(true, SPUtils.get(context, "b", false));
        assertEquals(1.5f, SPUtils.get(context, "f", 0f));
        assertEquals(9L, SPUtils.get(context, "l", 0L));
        assertEquals("none", SPUtils.get(context, "missing", "none"));
    }

    @Test
    public void encodedParametersLogInThroughHttpUtil() throws Exception {
        BackendServer backend = TestBackend.get();
        AtomicReference<Response<BaseBean>> sent = new AtomicReference<>();
        HttpUtil.postSendSMS(DESUtrl.encryptDES("mobile=13800000001&type=3"), callback(sent));
        assertTrue(Idle.until(() -> sent.get() != null, 10_000));
        String code = backend.getState().smsCodes.get("13800000001");
        assertNotNull("the server read the encoded mobile", code);

        AtomicReference<Response<LoginMobileCodeBean>> wrong = new AtomicReference<>();
        HttpUtil.loginMobileCode(DESUtrl.encryptDES("mobile=13800000001&verifycode=x" + code), callback(wrong));
        assertTrue(Idle.until(() -> wrong.get() != null, 10_000));
        assertEquals("0", wrong.get().body().getCode());

        AtomicReference<Response<LoginMobileCodeBean>> login = new AtomicReference<>();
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
        backend.getState().splashImage = "http://127.0.0.1/splash.png";
        AtomicReference<StartIndexBean> answer = new AtomicReference<>();
        RetrofitHelper.Companion.getInstance().startIndex("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(answer::set, Throwable::printStackTrace);
        assertTrue(Idle.until(() -> answer.get() != null, 10_000));
        assertEquals("1", answer.get().getCode());
        assertEquals("http://127.0.0.1/splash.png", answer.get().getIndeximg());
    }

    @Test
    public void baseActivityBuildsItsScreenInOrder() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals(List.of("getLayoutId", "initBar", "initView", "initData"), activity.calls);
        assertNotNull(activity.findViewById(android.R.id.content));
    }

    public static class OrderActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            calls.add("getLayoutId");
            return R.layout.fragment_empty;
        }

        @Override
        protected void initBar() {
            calls.add("initBar");
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }
    }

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
