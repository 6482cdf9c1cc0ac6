/*
 * Drives the 我的 tab's wallet and item screens against the shared test backend, seeding balances,
 * gifts, red packets, guards, fan teams and items straight into the backend's state under its
 * lock. Each test logs a user in, opens the personal centre with mine(), and taps through to a
 * screen with open(), which checks the started Intent and builds that screen. It then reads what
 * the screen shows through small view walkers (text, rows, texts, row, state, page, packetPage)
 * and, where money moves, checks the backend's figures afterwards. Idle.forgetLastTap is called
 * before a button is tapped again to open a new screen.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.paopao.lives.activity.InviteDetailActivity;
import com.live.paopao.lives.fragment.IncomeDetailFragment;
import com.live.paopao.lives.fragment.InviteFriendFragment;
import com.live.paopao.login.activity.PhoneLoginActivity;
import com.live.paopao.mine.activity.FansActivity;
import com.live.paopao.mine.activity.GuardActivity;
import com.live.paopao.mine.activity.LevelDetailActivity;
import com.live.paopao.mine.activity.MyCoinActivity;
import com.live.paopao.mine.activity.MyDressActivity;
import com.live.paopao.mine.activity.MyFansActivity;
import com.live.paopao.mine.activity.MyPacketActivity;
import com.live.paopao.mine.activity.MyRichActivity;
import com.live.paopao.mine.fragment.GuardFragment;
import com.live.paopao.mine.fragment.MyGuardFragment;
import com.live.paopao.mine.fragment.MyBubbleFragment;
import com.live.paopao.mine.fragment.MyHeadFragment;
import com.live.paopao.mine.fragment.MyJoinFanFragment;
import com.live.paopao.mine.fragment.MySeatFragment;
import com.live.paopao.mine.fragment.PacketRecyclerviewFragment;
import com.live.paopao.mine.fragment.PersonalCenterFragment;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.ui.WithDrawWashActivity;
import com.live.paopao.util.SPUtils;
import com.live.paopao.web.WebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.Invites;
import paopao.backend.Items;
import paopao.backend.RoomExtras;
import paopao.backend.State;

/** 我的: the wallet's money moves (withdraw, deposit, recharge) and the item screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletItemsJobTest {

    @org.junit.Before
    public void forgetLastTap() throws Exception {
        Idle.forgetLastTap();
    }

    @Test
    public void withdrawAndDepositMoveTheMoney() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002001");
            // diamand is the coin balance and allincome the income balance. The user starts with
            // 10 coins and 350 income, so the withdraw and deposit steps below can be traced to
            // 210 coins and 0 income.
            user.diamand = 10;
            user.allincome = 350;
            user.user_auth = "2";
        }
        TestBackend.logIn(user);
        FragmentActivity mine = mine();
        // the income side: withdraw
        MyCoinActivity wallet = open(mine, R.id.rl_token, MyCoinActivity.class);
        // The wallet first shows the coin side, with the balance of 10.
        assertTrue(Idle.until(() -> "10".equals(text(wallet, R.id.tv_count)), 10_000));
        wallet.findViewById(R.id.tv_change).performClick();
        // tv_change switches to the income side, which shows the 350 income.
        assertEquals("350", text(wallet, R.id.tv_count));
        WithDrawWashActivity withdraw = open(wallet, R.id.tv_confirm, WithDrawWashActivity.class);
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("50");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        // 50 is below the minimum and is refused with a toast naming that minimum.
        assertEquals("请输入大于100元的金额", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        ((EditText) withdraw.findViewById(R.id.et_money)).setText(".");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        // A lone "." is not a number; the check is only that one more toast was shown, not its
        // text.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("150");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        // 150 passes the check; the screen closes once the backend accepts, leaving 350 - 150 =
        // 200 income.
        assertTrue(Idle.until(withdraw::isFinishing, 10_000));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        // the coin side: deposit the rest of the income
        Idle.forgetLastTap();
        MyCoinActivity again = open(mine, R.id.rl_token, MyCoinActivity.class);
        assertTrue(Idle.until(() -> "10".equals(text(again, R.id.tv_count)), 10_000));
        again.findViewById(R.id.tv_confirm).performClick();
        // Depositing on the coin side moves the remaining 200 income into coins: 10 + 200 = 210.
        assertTrue(Idle.until(() -> "210".equals(text(again, R.id.tv_count)), 10_000));
        // the records, once the wallet is opened again
        Idle.forgetLastTap();
        MyCoinActivity records = open(mine, R.id.rl_token, MyCoinActivity.class);
        // The coin records show the one deposit of +200.
        assertTrue(RoomGiftJobTest.until(() -> rows(records).equals(List.of("泡泡存入 +200"))));
        records.findViewById(R.id.tv_change).performClick();
        assertEquals("0", text(records, R.id.tv_count));
        // The income records show the deposit out (-200) and the withdrawal (-150), newest first.
        assertTrue(RoomGiftJobTest.until(() -> rows(records).equals(List.of("存入泡币 -200", "提现 -150"))));
        synchronized (state) {
            // The backend's own balances agree: 210 coins and no income left.
            assertEquals(210, user.diamand);
            assertEquals(0, user.allincome);
        }
    }

    @Test
    public void aDepositAfterSwitchingBackAndForthMovesTheMoney() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002091");
            user.diamand = 10;
            // Unlike the first test, user_auth is left unset here.
            user.allincome = 350;
        }
        TestBackend.logIn(user);
        MyCoinActivity wallet = open(mine(), R.id.rl_token, MyCoinActivity.class);
        assertTrue(Idle.until(() -> "10".equals(text(wallet, R.id.tv_count)), 10_000));
        wallet.findViewById(R.id.tv_change).performClick();
        // Clears the remembered tap between the two taps on the same switch, so the second switch
        // back to the coin side is not dropped.
        Idle.forgetLastTap();
        wallet.findViewById(R.id.tv_change).performClick();
        wallet.findViewById(R.id.tv_confirm).performClick();
        // After going to income and back to coins, the deposit still moves all 350 income: 10 +
        // 350 = 360.
        assertTrue(Idle.until(() -> "360".equals(text(wallet, R.id.tv_count)), 10_000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeEndsUnpaid() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002011");
            user.diamand = 10;
            // Points the recharge link at the backend's recharge web page.
            state.conf.put("rechargetwo", RetrofitHelper.BASE_URL + "web/recharge?a=1");
        }
        TestBackend.logIn(user);
        WebViewActivity page = open(mine(), R.id.rl_coin, WebViewActivity.class);
        assertEquals("泡币充值", text(page, R.id.tv_title));
        // the page's script picks a price and pays with WeChat, then Alipay, through the xnNative bridge
        int toasts = ShadowToast.shownToastCount();
        // goTo hands the page's bridge message straight to the screen. This one asks to pay with
        // WeChat.
        page.goTo("{\"type\":\"wxpay\",\"params\":{\"payid\":\"2\",\"money\":\"6\"}}");
        // Waiting for exactly one more toast ties the failure toast to this first payment, not a
        // leftover one.
        assertTrue(Idle.until(() -> ShadowToast.shownToastCount() == toasts + 1 && "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The second message, of type "pay", must add a second failure toast of its own.
        page.goTo("{\"type\":\"pay\",\"params\":{\"payid\":\"2\",\"money\":\"6\"}}");
        assertTrue(Idle.until(() -> ShadowToast.shownToastCount() == toasts + 2 && "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        synchronized (state) {
            // Neither payment went through, so the coin balance stays 10.
            assertEquals(10, user.diamand);
        }
    }

    @Test
    public void myInvitationsListWhoSignedUpAndWhatTheyEarnedMe() throws Exception {
        State state = TestBackend.get().getState();
        State.User inviter;
        synchronized (state) {
            inviter = state.createUser("13900002041");
        }
        // a new number signs up from the inviter's install link
        SPUtils.put(RuntimeEnvironment.getApplication(), "parent_id", inviter.userid);
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("13900002042");
        // Lets a second of main-looper time pass before the SMS button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_get_sms_code).performClick();
        // The backend records the code it sends under the mobile number; the test reads it from
        // there rather than from a message.
        assertTrue(Idle.until(() -> {
            synchronized (state) {
                return state.smsCodes.containsKey("13900002042");
            }
        }, 10_000));
        synchronized (state) {
            ((EditText) phone.findViewById(R.id.et_sms_code)).setText(state.smsCodes.get("13900002042"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_login).performClick();
        // signed up and stored as logged in by the app
        assertTrue(Idle.until(() -> {
            synchronized (state) {
                State.User joined = state.userByMobile("13900002042");
                // Sign-up is done once the backend has this number's user and the app has stored
                // that user's id as the logged-in u_id.
                return joined != null && joined.userid.equals(SPUtils.get(RuntimeEnvironment.getApplication(), "u_id", ""));
            }
        }, 10_000));
        State.User payer;
        synchronized (state) {
            // another invitee, who paid (as a paid recharge would record)
            payer = state.createUser("13900002043");
            // A second invitee is recorded straight in the backend with a paid amount of 600 and
            // an award of 60 for the inviter.
            Invites.Invite invite = Invites.add(state, inviter.userid, payer);
            invite.paid = 600;
            invite.award = 60;
        }
        String joined = state.userByMobile("13900002042").nickname;

        // the invitation page's 邀请明细
        TestBackend.logIn(inviter);
        // The invitation page's menu label leads to the invitation details screen.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webTitle", "邀请活动").putExtra("webUrl", RetrofitHelper.BASE_URL + "web/invite")
                .putExtra("webMenu", "邀请明细");
        InviteDetailActivity detail = open(Robolectric.buildActivity(WebViewActivity.class, page).setup().get(),
                R.id.tv_menu, InviteDetailActivity.class);
        // Both tabs' fragments must have views before their lists can be read.
        assertTrue(Idle.until(() -> page(detail, IncomeDetailFragment.class) != null
                && page(detail, InviteFriendFragment.class) != null, 10_000));
        View income = page(detail, IncomeDetailFragment.class);
        View friends = page(detail, InviteFriendFragment.class);
        // Two invitees in all. The friends list shows both, the payer first. The income list shows
        // only the payer, the one who earned the inviter something.
        assertTrue(RoomGiftJobTest.until(() -> "2人".equals(((TextView) income.findViewById(R.id.tv_invite_count)).getText().toString())
                && names(friends).equals(List.of(payer.nickname, joined))
                && names(income).equals(List.of(payer.nickname))));
        // The income total is the single award of 60.
        assertEquals("60泡币", ((TextView) income.findViewById(R.id.tv_income_count)).getText().toString());
        View row = ((RecyclerView) income.findViewById(R.id.rv_content)).getChildAt(0);
        // The payer's row pairs the award, +60, with the amount paid, 600.
        assertEquals("+60泡币 600", ((TextView) row.findViewById(R.id.tv_income)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_recharge)).getText());
    }

    /** The view of the screen's page of that class, or null. */
    private static View page(FragmentActivity screen, Class<?> type) {
        // The first fragment of that class that has a view; fragments without views are skipped,
        // so null means not yet built.
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(androidx.fragment.app.Fragment::getView).filter(v -> v != null).findFirst().orElse(null);
    }

    /** The names of an invitation list's rows. */
    private static List<String> names(View page) {
        List<String> found = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.rv_content);
        // Walks only the rows the list has laid out, and rows without a name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                found.add(name.getText().toString());
            }
        }
        return found;
    }

    @Test
    public void myRedPacketsAndMyGuardsShowWhatTheBackendHolds() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        State.User anchor;
        State.User other;
        synchronized (state) {
            user = state.createUser("13900002051");
            anchor = state.createUser("13900002052");
            other = state.createUser("13900002053");
            // The user sent a 100 packet in the anchor's room and the other user got 60 of it; the
            // other user sent a 50 packet and the user got 20.
            state.redbags.add(redbag(user, anchor, 100, other, 60));
            state.redbags.add(redbag(other, anchor, 50, user, 20));
            long now = System.currentTimeMillis();
            // The user guards the anchor and, added later, the other user. The anchor guards the
            // user at level 1 and the other user at level 3.
            state.guards.add(new RoomExtras.Guard(user.userid, anchor.userid, 2, now, now + 86_400_000L));
            state.guards.add(new RoomExtras.Guard(user.userid, other.userid, 1, now, now + 86_400_000L));
            state.guards.add(new RoomExtras.Guard(anchor.userid, user.userid, 1, now, now + 86_400_000L));
            state.guards.add(new RoomExtras.Guard(other.userid, user.userid, 3, now, now + 86_400_000L));
        }
        TestBackend.logIn(user);
        FragmentActivity mine = mine();
        MyPacketActivity packets = open(mine, R.id.rl_packet, MyPacketActivity.class);
        // The received page totals the 20 the user got; the sent page totals the 100 the user
        // sent.
        assertTrue(RoomGiftJobTest.until(() -> packetPage(packets, 0) != null && packetPage(packets, 1) != null
                && "20".equals(((TextView) packetPage(packets, 0).findViewById(R.id.tv_money)).getText().toString())
                && "100".equals(((TextView) packetPage(packets, 1).findViewById(R.id.tv_money)).getText().toString())));
        assertEquals("收到1个红包，合计", ((TextView) packetPage(packets, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("发出1个红包，合计", ((TextView) packetPage(packets, 1).findViewById(R.id.tv_content)).getText().toString());
        // The received row names the other user, who sent it; the sent row shows the anchor's
        // name.
        assertTrue(RoomGiftJobTest.until(() -> List.of(other.nickname).equals(texts(packetPage(packets, 0), R.id.tv_name))
                && List.of(anchor.nickname).equals(texts(packetPage(packets, 1), R.id.tv_name))));

        Idle.forgetLastTap();
        GuardActivity guards = open(mine, R.id.rl_guard, GuardActivity.class);
        assertTrue("whom I guard, the latest first", RoomGiftJobTest.until(() -> page(guards, MyGuardFragment.class) != null
                && List.of(other.nickname, anchor.nickname).equals(texts(page(guards, MyGuardFragment.class), R.id.tv_nickname))));
        assertTrue("who guards me, the highest level first", RoomGiftJobTest.until(() -> page(guards, GuardFragment.class) != null
                && List.of(other.nickname, anchor.nickname).equals(texts(page(guards, GuardFragment.class), R.id.tv_nickname))));
    }

    @Test
    public void myFansTeamsAndTheNewNameOfMine() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        State.User first;
        State.User second;
        synchronized (state) {
            user = state.createUser("13900002061");
            first = state.createUser("13900002062");
            second = state.createUser("13900002063");
            // fansTeams maps a team owner's id to its members' ids. The user is in the first
            // user's team (1 fan) and, with the first user, in the second user's team (2 fans).
            state.fansTeams.put(first.userid, new ArrayList<>(List.of(user.userid)));
            state.fansTeams.put(second.userid, new ArrayList<>(List.of(first.userid, user.userid)));
        }
        TestBackend.logIn(user);
        MyFansActivity fans = open(mine(), R.id.rl_fans, MyFansActivity.class);
        assertTrue("the teams I joined", RoomGiftJobTest.until(() -> page(fans, MyJoinFanFragment.class) != null
                && List.of(first.nickname, second.nickname).equals(texts(page(fans, MyJoinFanFragment.class), R.id.tv_nickname))));
        // The fan counts of the two joined teams, in list order: 1 and 2.
        assertEquals(List.of("粉丝  1", "粉丝  2"), texts(page(fans, MyJoinFanFragment.class), R.id.tv_fans_zan));
        // renaming my own team
        fans.findViewById(R.id.tv_editor_name).performClick();
        assertTrue(Idle.until(() -> fans.getSupportFragmentManager().findFragmentByTag("ChangeFansNameDialogFragment") != null, 5_000));
        View rename = fans.getSupportFragmentManager().findFragmentByTag("ChangeFansNameDialogFragment").requireView();
        ((EditText) rename.findViewById(R.id.et_name)).setText("泡泡团");
        rename.findViewById(R.id.tv_confirm).performClick();
        // The new team name is shown on the screen and kept on the user in the backend.
        assertTrue(Idle.until(() -> "泡泡团".equals(text(fans, R.id.tv_fans_name)), 10_000));
        synchronized (state) {
            assertEquals("泡泡团", user.fansteamname);
        }
        // a joined team opens its page
        RecyclerView joined = page(fans, MyJoinFanFragment.class).findViewById(R.id.rcy_full);
        // Row 1 is the second user's team, so the started fans page must carry that user's id.
        joined.getChildAt(1).performClick();
        Intent next = shadowOf(fans).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(second.userid, next.getStringExtra("userId"));
    }

    private static RoomExtras.Redbag redbag(State.User from, State.User anchor, long total, State.User to, long share) {
        // Builds a red packet whose one share, of the given amount, has already gone to the given
        // user. roomid and livelogid are left empty.
        RoomExtras.Redbag bag = new RoomExtras.Redbag();
        bag.userid = from.userid;
        bag.liveuid = anchor.userid;
        bag.roomid = "";
        bag.livelogid = "";
        bag.redtype = "1";
        bag.awardtype = "1";
        bag.redmoney = total;
        bag.redcount = 1;
        bag.total = total;
        bag.opensAt = System.currentTimeMillis();
        bag.shares.put(to.userid, share);
        bag.sharedOut = true;
        return bag;
    }

    /** The red packet page of the type (0 received, 1 sent). */
    private static View packetPage(FragmentActivity screen, int index) {
        List<View> pages = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PacketRecyclerviewFragment && fragment.getView() != null) {
                pages.add(fragment.getView());
            }
        }
        return pages.size() == 2 ? pages.get(index) : null;
    }

    /** The texts of the views with the id in the page's rows. */
    private static List<String> texts(View page, int id) {
        List<String> found = new ArrayList<>();
        collect(page, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // Collects depth-first in view order, so the list follows the rows' on-screen order.
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void myFansTeamsPastTheFirstPageLoadAtTheEndOfTheList() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002064");
            // Makes the user a member of 21 teams. The owners' numbers end in 10 to 30, so they
            // never repeat.
            for (int i = 0; i < 21; i++) {
                state.fansTeams.put(state.createUser("139000021" + (10 + i)).userid, new ArrayList<>(List.of(user.userid)));
            }
        }
        TestBackend.logIn(user);
        MyFansActivity fans = open(mine(), R.id.rl_fans, MyFansActivity.class);
        assertTrue(RoomGiftJobTest.until(() -> page(fans, MyJoinFanFragment.class) != null
                && ((RecyclerView) page(fans, MyJoinFanFragment.class).findViewById(R.id.rcy_full)).getAdapter() != null));
        RecyclerView teams = page(fans, MyJoinFanFragment.class).findViewById(R.id.rcy_full);
        // Scrolling to the last row makes the list load the next page, after which all 21 teams
        // are in the adapter.
        teams.scrollToPosition(teams.getAdapter().getItemCount() - 1);
        assertTrue(RoomGiftJobTest.until(() -> ((BaseQuickAdapter<?, ?>) teams.getAdapter()).getData().size() == 21));
    }

    @Test
    public void aHeadFrameIsUsedAndASeatBoughtAndWorn() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002021");
            // The user has 2000 coins: enough for the 1500 car and not for the 5000 plane.
            user.diamand = 2000;
            state.pretendTypes.add(kind("1", "头像框"));
            state.pretendTypes.add(kind("2", "座驾"));
            state.pretendTypes.add(kind("3", "气泡"));
            // Each kind's remark is its name plus a suffix; the checks after recreation use it to
            // tell the kinds' pages apart.
            state.pretendTypes.forEach(k -> k.remark = k.name + "说明");
            // The gold frame is granted to the user, and the diamond frame to no one.
            state.pretends.add(pretend("1", "金色头框", user));
            state.pretends.add(pretend("1", "钻石头框", null));
            state.seats.add(seat("跑车", 1500));
            state.seats.add(seat("飞机", 5000));
        }
        TestBackend.logIn(user);
        Activity profile = mine();
        profile.findViewById(R.id.iv_bicycle_bg).performClick();
        ActivityController<MyDressActivity> screen = Robolectric.buildActivity(MyDressActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        MyDressActivity dress = screen.get();
        assertTrue("the kinds' pages are built", Idle.until(() -> page(dress, MyHeadFragment.class) != null
                && page(dress, MySeatFragment.class) != null, 10_000));
        View head = page(dress, MyHeadFragment.class);
        RecyclerView frames = head.findViewById(R.id.rv_content);
        // The granted frame offers its use button; the ungranted one shows it is not yet obtained.
        assertTrue(RoomGiftJobTest.until(() -> state(frames, "金色头框").equals("使用") && state(frames, "钻石头框").equals("未获得")));
        row(frames, "钻石头框").findViewById(R.id.tv_state).performClick();
        // Tapping the ungranted frame only shows a toast about meeting the conditions first; no
        // confirm dialog follows.
        assertEquals("达到相应条件方可使用哦", ShadowToast.getTextOfLatestToast());
        row(frames, "金色头框").findViewById(R.id.tv_state).performClick();
        sure(dress);
        // Once confirmed, the gold frame shows as in use.
        assertTrue(RoomGiftJobTest.until(() -> state(frames, "金色头框").equals("使用中")));

        View seats = page(dress, MySeatFragment.class);
        RecyclerView onSale = seats.findViewById(R.id.rv_seat);
        RecyclerView mine = seats.findViewById(R.id.rv_my_seat);
        assertTrue(RoomGiftJobTest.until(() -> row(onSale, "飞机") != null && row(onSale, "跑车") != null));
        row(onSale, "飞机").findViewById(R.id.iv_seat_image).performClick();
        sure(dress);
        // Buying the plane is confirmed but refused with an insufficient-balance toast.
        assertTrue(Idle.until(() -> "泡币余额不足，请充值!".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        row(onSale, "跑车").findViewById(R.id.iv_seat_image).performClick();
        sure(dress);
        // Buying the car succeeds: it shows in the user's own seats, ready to equip, and the
        // balance shows 2000 - 1500 = 500.
        assertTrue(RoomGiftJobTest.until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())
                && state(mine, "跑车").equals("装备") && "500".equals(((TextView) seats.findViewById(R.id.tv_my_coin)).getText().toString())));
        row(mine, "跑车").findViewById(R.id.tv_state).performClick();
        sure(dress);
        // Equipping the bought car shows it as worn.
        assertTrue(RoomGiftJobTest.until(() -> state(mine, "跑车").equals("装备中")));
        synchronized (state) {
            assertEquals(500, user.diamand);
        }

        // rebuilt by the system, the screen brings each kind's page back with its kind
        dress.<ViewPager>findViewById(R.id.viewPager).setCurrentItem(2);
        assertTrue(Idle.until(() -> page(dress, MyBubbleFragment.class) != null, 10_000));
        // recreate rebuilds the activity as the system would; the restored pages must each keep
        // their kind.
        screen.recreate();
        MyDressActivity again = screen.get();
        assertTrue(Idle.until(() -> page(again, MyBubbleFragment.class) != null && page(again, MySeatFragment.class) != null
                && page(again, MyHeadFragment.class) != null, 10_000));
        // Each restored page's title is its own kind's remark, so no page was given another kind.
        assertEquals("气泡说明", ((TextView) page(again, MyBubbleFragment.class).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("座驾说明", ((TextView) page(again, MySeatFragment.class).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("头像框说明", ((TextView) page(again, MyHeadFragment.class).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void myRichLevelFollowsWhatIHaveSpent() throws Exception {
        State state = TestBackend.get().getState();
        State.User user;
        synchronized (state) {
            user = state.createUser("13900002031");
            State.User anchor = state.createUser("13900002032");
            // Rich levels by least total spent: 0, 100 and 600.
            state.richLevels.add(level("1", 0, "鲜花"));
            state.richLevels.add(level("2", 100, "跑车"));
            state.richLevels.add(level("3", 600, "城堡"));
            Gifts.Sent sent = new Gifts.Sent();
            sent.userid = user.userid;
            sent.touid = anchor.userid;
            sent.giftid = state.addGift("富豪礼盒", 50).id;
            sent.count = 7;
            // 7 gifts at 50 each make 350 spent.
            sent.total = 350;
            sent.time = System.currentTimeMillis();
            state.giftsSent.add(sent);
            state.conf.put("leveldetail", RetrofitHelper.BASE_URL + "web/level");
        }
        TestBackend.logIn(user);
        MyRichActivity rich = open(mine(), R.id.iv_rich_bg, MyRichActivity.class);
        // 350 reaches level 2 (100) but not level 3 (600).
        assertTrue(Idle.until(() -> "2".equals(text(rich, R.id.tv_level)), 10_000));
        // 600 - 350 = 250 still to spend for the next level.
        assertEquals("据升级还差250泡币", text(rich, R.id.tv_next));
        // Progress is (350 - 100) / (600 - 100) = 250 / 500, which is 50.
        assertEquals(50, ((ProgressBar) rich.findViewById(R.id.progress)).getProgress());
        RecyclerView levels = rich.findViewById(R.id.rv_content);
        assertTrue(RoomGiftJobTest.until(() -> levels.getChildCount() == 3));
        // The first two levels' gifts are obtained and the third's is not, matching the level
        // reached.
        assertEquals(List.of("已获得", "已获得", "暂未获得"), List.of(state(levels, "鲜花"), state(levels, "跑车"), state(levels, "城堡")));
        LevelDetailActivity detail = open(rich, R.id.tv_detail, LevelDetailActivity.class);
        // The detail screen gets the leveldetail link set in the backend's config.
        assertEquals(RetrofitHelper.BASE_URL + "web/level", detail.getIntent().getStringExtra("url"));
    }

    private static Items.PretendType kind(String type, String name) {
        Items.PretendType kind = new Items.PretendType();
        kind.type = type;
        kind.name = name;
        return kind;
    }

    private static Items.Pretend pretend(String type, String name, State.User grantedTo) {
        Items.Pretend pretend = new Items.Pretend();
        // The name doubles as the id, so names must be unique within a test.
        pretend.id = name;
        pretend.type = type;
        pretend.name = name;
        if (grantedTo != null) {
            pretend.grantedTo.add(grantedTo.userid);
        }
        return pretend;
    }

    private static Items.Seat seat(String name, long price) {
        Items.Seat seat = new Items.Seat();
        seat.id = name;
        seat.name = name;
        seat.price = price;
        return seat;
    }

    private static Items.RichLevel level(String name, long minpay, String gift) {
        Items.RichLevel level = new Items.RichLevel();
        level.levelname = name;
        level.minpay = minpay;
        level.giftname = gift;
        return level;
    }

    /** Confirms the dialog that asks first. */
    private static void sure(FragmentActivity activity) throws Exception {
        // Waits for the confirm dialog, taps its confirm button, and then waits for the dialog to
        // go away, so the next step does not find the old one.
        assertTrue(Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null, 5_000));
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"))
                .requireView().findViewById(R.id.tv_sure).performClick();
        assertTrue(Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") == null, 5_000));
    }

    /** The list's row titled so (tv_title or tv_video_title), or null. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows use one of two title views, and the match uses contains, so a title that
            // another row's title contains would also match.
            TextView name = row.findViewById(R.id.tv_title) != null ? row.findViewById(R.id.tv_title) : row.findViewById(R.id.tv_video_title);
            if (name != null && name.getText().toString().contains(title)) {
                return row;
            }
        }
        return null;
    }

    /** The state button's text of the row titled so, "" when there is none. */
    private static String state(RecyclerView list, String title) {
        View row = row(list, title);
        // An empty string when the row is missing lets polling comparisons fail rather than throw.
        return row == null ? "" : ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    /** The 我的 tab, once it has the centre's info. */
    static FragmentActivity mine() throws Exception {
        // Hosts the personal centre fragment in a bare activity, added with commitNow so its views
        // exist at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        // The nickname filled in means the centre's info has loaded.
        assertTrue(Idle.until(() -> !text(host, R.id.tv_nick_name).isEmpty(), 10_000));
        return host;
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the tap started the expected screen, then builds that screen from the same
        // Intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The wallet list's rows: title and amount. */
    private static List<String> rows(Activity activity) {
        List<String> found = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rcy_full);
        // A missing or hidden list gives no rows, and rows without a source view are skipped.
        if (list != null && list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.tv_source) != null) {
                    TextView value = row.findViewById(R.id.tv_value);
                    TextView coin = row.findViewById(R.id.tv_coin);
                    found.add(((TextView) row.findViewById(R.id.tv_source)).getText() + " "
                            + value.getText() + coin.getText());
                }
            }
        }
        return found;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Gives an empty string when the screen has no such view.
        return view == null ? "" : String.valueOf(view.getText());
    }
}
