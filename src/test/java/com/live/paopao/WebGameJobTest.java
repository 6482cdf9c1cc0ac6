package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.live.paopao.ui.WebActivity;
import com.live.paopao.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Games;
import paopao.backend.State;

/** Web games: the game page opened by a room's game message loads the game's address; the page opens another game. */
@RunWith(RobolectricTestRunner.class)
public class WebGameJobTest {

    @Test
    public void gamePageLoadsTheGameAndOpensAnother() throws Exception {
        State state = TestBackend.get().getState();
        TestBackend.logIn(state.createUser("13800021301"));
        Games.Game dice = Games.addGame(state, "摇骰子", "file:///android_asset/games/dice.html");
        Games.Game wheel = Games.addGame(state, "大转盘", "https://games.example/wheel.html");

        // as a live room's game message opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WebTitle", "home_game").putExtra("WebURL", "").putExtra("GameID", dice.id);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview);
        // without the X5 core the page runs in the system web view
        WebView web = (WebView) x5.getView();
        assertTrue(Idle.until(() -> dice.url.equals(shadowOf(web).getLastLoadedUrl()), 10_000));

        // the page's link to another game
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "qybapp://webjs/openGame&" + wheel.id);
        assertTrue(Idle.until(() -> wheel.url.equals(shadowOf(web).getLastLoadedUrl()), 10_000));

        // a page from elsewhere asks for the stored login: it is not handed over
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "yyonload://id");
        assertEquals(wheel.url, shadowOf(web).getLastLoadedUrl());

        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "qybapp://webjs/openGame&99");
        assertTrue(Idle.until(page::isFinishing, 10_000));
        assertEquals("获取游戏地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDiamondPageOnTheConfiguredHostGetsTheStoredLogin() throws Exception {
        State.User user = TestBackend.get().getState().createUser("13800021302");
        TestBackend.logIn(user);
        SPUtils.put(RuntimeEnvironment.getApplication(), "zanurl", "https://zan.example/free.html");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WebTitle", "免费领钻石").putExtra("WebURL", "");
        // created only: the test's web view would take the resume's game script for a new page
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).create().get();
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview);
        WebView web = (WebView) x5.getView();
        assertTrue(Idle.until(() -> "https://zan.example/free.html".equals(shadowOf(web).getLastLoadedUrl()), 10_000));
        x5.getWebViewClient().shouldOverrideUrlLoading(x5, "yyonload://id");
        assertEquals("javascript:sendId(" + user.userid + "," + SPUtils.get(page, "u_pwd", "") + ")",
                shadowOf(web).getLastLoadedUrl());
    }
}
