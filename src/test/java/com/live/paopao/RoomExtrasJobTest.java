/*
 * Exercises the extras a viewer opens inside a live room, each test seeding the shared backend
 * `State` under its lock, entering the anchor's room through `enter` and then tapping into dialogs
 * found by fragment tag. Waiting is done by `until`, which runs the main looper, lays out the
 * window and retries a condition that may throw, so views that are not ready yet simply count as
 * "not yet". `rows` and `text` read what is rendered, and the tests compare it with numbers
 * derived from the seeded gifts, guards and costs. Several tests also call `Idle.restored` to
 * check that a dialog rebuilt by the system shows the same data. The before and after hooks
 * snapshot and roll back the offers a test adds to the state, because that state outlives each
 * test.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.live.paopao.eventbus.PaySuccessEvent;
import com.live.paopao.live.fragment.ChargeBackFragment;
import com.live.paopao.live.fragment.DayRankFragment;
import com.live.paopao.lives.activity.UserLiveActivity;
import com.live.paopao.lives.fragment.NewLiveRoomFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.LiveRooms;
import paopao.backend.Pk;
import paopao.backend.RoomExtras;
import paopao.backend.RoomGifts;
import paopao.backend.State;

/** The extras a viewer opens inside a live room: ranks, guards, fans team, red packets, gifts, tasks. */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasJobTest {
    /**
     * One day in milliseconds, used to place gifts, guard terms and registration times relative to
     * now.
     */
    private static final long DAY = 86_400_000L;

    @Before
    public void forgetLastTap() throws Exception {
        Idle.forgetLastTap();
    }

    /**
     * Size of the gift catalogue before the test, so `dropTheOffers` can remove exactly the gifts
     * the test added.
     */
    private int catalogue;

    @Before
    public void noteTheCatalogue() {
        State state = TestBackend.get().getState();
        // The backend runs on other threads and reads the same state, so every access here holds
        // the state's monitor, as the other blocks in this file do.
        synchronized (state) {
            catalogue = state.gifts.size();
        }
    }

    /** The gifts and site-wide offers a test sets up would show in every later room and panel. */
    @org.junit.After
    public void dropTheOffers() {
        State state = TestBackend.get().getState();
        synchronized (state) {
            // Gifts are only appended by `addGift`, so trimming from the noted size back to the
            // end removes this test's gifts; the earlier catalogue is kept.
            state.gifts.subList(catalogue, state.gifts.size()).clear();
            state.firstCharge.clear();
            state.specialBags.clear();
            state.loginGifts.clear();
            state.watchTasks.clear();
            state.drawActivities.clear();
            state.luckyPackage = null;
            state.wheels.clear();
        }
    }

    /**
     * The day rank sums today's gifts per giver and sorts by total; a gift from eight days ago
     * does not count, and the viewer's own row shows the gap to the giver above.
     */
    @Test
    public void theDayRankListsWhoGaveTheAnchorTheMostToday() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        State.User big;
        State.User old;
        synchronized (state) {
            anchor = state.createUser("13900001501");
            viewer = state.createUser("13900001502");
            viewer.nickname = "rank viewer";
            viewer.userlevel = "7";
            big = state.createUser("13900001503");
            big.nickname = "rank big";
            old = state.createUser("13900001504");
            old.nickname = "rank old";
            Gifts.Gift rose = state.addGift("玫瑰", 10);
            // Rose costs 10: big gives 30 for 300, the viewer gives 12 then 3 for 150, and old's
            // 100 (1000 coins) falls outside the day and is left out.
            sent(state, big, anchor, rose, 30, System.currentTimeMillis());
            sent(state, viewer, anchor, rose, 12, System.currentTimeMillis());
            sent(state, viewer, anchor, rose, 3, System.currentTimeMillis());
            sent(state, old, anchor, rose, 100, System.currentTimeMillis() - 8 * DAY);
        }
        UserLiveActivity live = enter(anchor, viewer);
        // The audience count opens the rank dialog, whose day page is a `DayRankFragment` child
        // found by `dayRank`.
        live.findViewById(R.id.tv_audience_count).performClick();
        Supplier<View> day = () -> dayRank(live);
        assertTrue("today's givers, the most first", until(day, () ->
                rows(day.get(), R.id.tv_nickname).equals(List.of("rank big", "rank viewer"))));
        assertEquals(List.of("300", "150"), rows(day.get(), R.id.tv_cost));
        assertEquals("贡献泡币 150", text(day.get(), R.id.tv_content));
        assertEquals("2", text(day.get(), R.id.tv_rank));
        // The viewer is second with 150 against 300, so the gap to the previous place is 300 - 150
        // = 150.
        assertEquals("距上一名还差150泡币", text(day.get(), R.id.tv_disparity));
        // Three level views: the two rows' levels, big at the default "1" and the viewer at the
        // "7" set above, then the viewer's own footer.
        assertEquals("the rows' levels, then the viewer's own", List.of("1", "7", "7"), rows(day.get(), R.id.tv_level));
        // After the system rebuilds the rank dialog it must still know which anchor to query, so
        // the same givers appear.
        Idle.restored(live, "liveRankFragment");
        assertTrue("rebuilt by the system, the rank lists the same anchor's givers", until(day, () ->
                rows(day.get(), R.id.tv_nickname).equals(List.of("rank big", "rank viewer"))));
    }

    /**
     * The guard list shows only guards whose term has not ended, highest level first, with the
     * number of days guarded; the viewer's own guard fills the footer and the button offers
     * renewal.
     */
    @Test
    public void theGuardListShowsTheAnchorsGuardsAndTheViewersOwnGuard() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        State.User duke;
        State.User gone;
        long now = System.currentTimeMillis();
        synchronized (state) {
            anchor = state.createUser("13900001511");
            viewer = state.createUser("13900001512");
            viewer.nickname = "guard viewer";
            duke = state.createUser("13900001513");
            duke.nickname = "guard duke";
            gone = state.createUser("13900001514");
            gone.nickname = "guard gone";
            // Started two days and an hour ago, so the count is 3 days; duke's nine days and an
            // hour gives 10; gone's term ended a day ago, so it is not listed.
            state.guards.add(new RoomExtras.Guard(viewer.userid, anchor.userid, 1, now - 2 * DAY - 3_600_000, now + 30 * DAY));
            state.guards.add(new RoomExtras.Guard(duke.userid, anchor.userid, 5, now - 9 * DAY - 3_600_000, now + 30 * DAY));
            state.guards.add(new RoomExtras.Guard(gone.userid, anchor.userid, 6, now - 40 * DAY, now - DAY));
        }
        UserLiveActivity live = enter(anchor, viewer);
        live.findViewById(R.id.iv_guard).performClick();
        Supplier<View> dialog = () -> dialogView(live, "liveGuardFragment");
        assertTrue("the guards, the highest level first", until(dialog, () ->
                rows(dialog.get().findViewById(R.id.rcy_list), R.id.tv_name).equals(List.of("guard duke", "guard viewer"))));
        assertEquals(List.of("已连续守护10天", "已连续守护3天"), rows(dialog.get().findViewById(R.id.rcy_list), R.id.tv_guard_value));
        assertEquals("已连续守护3天", text(dialog.get(), R.id.tv_time));
        assertEquals("为TA续费守护", text(dialog.get(), R.id.tv_guard));
    }

    /**
     * Joining the fans team needs the viewer's coins to cover `fansTeamPrice`: one coin short is
     * refused with a toast and nothing changes; with 20 over, the viewer joins, pays the price and
     * the join bar hides.
     */
    @Test
    public void aFollowerJoinsTheFansTeamWhenTheCoinsCoverIt() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001521");
            anchor.nickname = "fans anchor";
            viewer = state.createUser("13900001522");
            // Exactly one coin below the price, the smallest shortfall.
            viewer.diamand = state.fansTeamPrice - 1;
            state.follow(viewer, anchor);
            for (String name : List.of("fan one", "fan two")) {
                State.User fan = state.createUser("");
                fan.nickname = name;
                // The team list is created on first use and kept in insertion order, so the viewer
                // who joins later is at index 2.
                state.fansTeams.computeIfAbsent(anchor.userid, k -> new ArrayList<>()).add(fan.userid);
            }
        }
        UserLiveActivity live = enter(anchor, viewer);
        // The fans button shows only once the room has loaded the follow state, so the click waits
        // for it.
        assertTrue(until(() -> live.findViewById(R.id.iv_fans), () -> live.findViewById(R.id.iv_fans).getVisibility() == View.VISIBLE));
        live.findViewById(R.id.iv_fans).performClick();
        Supplier<View> dialog = () -> dialogView(live, "liveFansDialogFragment");
        assertTrue("the team's members", until(dialog, () ->
                rows(dialog.get().findViewById(R.id.rcy_fans_list), R.id.tv_author_fans_name).equals(List.of("fan one", "fan two"))));
        assertEquals("2", text(dialog.get(), R.id.tv_fans_count));

        dialog.get().findViewById(R.id.ll_join_fans).performClick();
        assertTrue("too few coins", until(dialog, () -> "泡币余额不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (state) {
            assertEquals(List.of("fan one", "fan two").size(), state.fansTeams.get(anchor.userid).size());
            viewer.diamand = state.fansTeamPrice + 20;
        }
        dialog.get().findViewById(R.id.ll_join_fans).performClick();
        View bottom = dialog.get().findViewById(R.id.rl_bottom);
        assertTrue("joined", until(() -> bottom, () -> bottom.getVisibility() == View.GONE));
        synchronized (state) {
            // Price + 20 minus the price leaves 20.
            assertEquals(20, viewer.diamand);
            assertEquals(viewer.userid, state.fansTeams.get(anchor.userid).get(2));
        }
        // the joined banner closes by itself, also rebuilt by the system and with the room gone to the background
        assertTrue(live.getSupportFragmentManager().findFragmentByTag("duang") != null);
        // The "duang" banner closes after a delay; it must also close after being rebuilt and
        // while the room is paused and stopped, so the looper is advanced two seconds with the
        // activity in the background.
        Idle.restored(live, "duang");
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(live);
        system.callActivityOnStop(live);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(live.getSupportFragmentManager().findFragmentByTag("duang") == null);
    }

    /**
     * A red packet the viewer cannot afford is refused even if its dialog has closed; an
     * affordable one is charged at once, badged in the room, and once the backend's wait is over
     * it is shared out among the room's other viewers.
     */
    @Test
    public void aRedPacketIsSharedOutAmongTheViewersWhenItsTimeIsUp() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        State.User other1;
        State.User other2;
        synchronized (state) {
            anchor = state.createUser("13900001531");
            viewer = state.createUser("13900001532");
            viewer.nickname = "red sender";
            viewer.diamand = 99;
            other1 = state.createUser("13900001533");
            other2 = state.createUser("13900001534");
            // The packet opens two seconds after sending on the backend's wall clock, which the
            // test later waits out with a real sleep.
            state.redbagSeconds = 2;
        }
        UserLiveActivity live = enter(anchor, viewer);
        synchronized (state) {
            // Two extra viewers are added to the backend room after entering, so they are the ones
            // who share the packet.
            State.LiveRoom room = state.liveRoomOf(anchor.userid);
            room.viewers.add(other1.userid);
            room.viewers.add(other2.userid);
        }
        live.findViewById(R.id.iv_bottom_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.red_package).performClick();
        // The dialog's decor view is returned because its content lives in the dialog's window,
        // not in the activity's; the null cases make `until` keep polling.
        Supplier<View> send = () -> {
            androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment)
                    live.getSupportFragmentManager().findFragmentByTag("liveRedPackeFragment");
            return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
        };
        assertTrue("the coins shown", until(send, () -> "当前泡币余额:99".equals(text(send.get(), R.id.tv_money))));
        Idle.restored(live, "liveRedPackeFragment");
        assertTrue("rebuilt by the system", until(send, () -> "当前泡币余额:99".equals(text(send.get(), R.id.tv_money))));
        ((TextView) send.get().findViewById(R.id.edit_1)).setText("100");
        ((TextView) send.get().findViewById(R.id.edit_2)).setText("2");
        // 100 coins in 2 shares against a balance of 99 must be refused.
        send.get().findViewById(R.id.ok_button).performClick();
        // closed before the refusal comes: it is still said, with no recharge page to open
        ((androidx.fragment.app.DialogFragment) live.getSupportFragmentManager().findFragmentByTag("liveRedPackeFragment")).dismiss();
        // Runs the dismissal at once, so the refusal arrives with the dialog already gone and must
        // still be shown as a toast.
        live.getSupportFragmentManager().executePendingTransactions();
        assertTrue("too few coins", until(() -> live.getWindow().getDecorView(), () -> "泡币余额不足，请充值".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (state) {
            // Either no red packet exists or none belongs to the viewer: the refused one left no
            // trace.
            assertTrue(state.redbags.isEmpty() || state.redbags.stream().noneMatch(b -> b.userid.equals(viewer.userid)));
            viewer.diamand = 150;
        }
        live.findViewById(R.id.iv_bottom_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.red_package).performClick();
        assertTrue(until(send, () -> "当前泡币余额:150".equals(text(send.get(), R.id.tv_money))));
        ((TextView) send.get().findViewById(R.id.edit_1)).setText("100");
        ((TextView) send.get().findViewById(R.id.edit_2)).setText("2");
        send.get().findViewById(R.id.ok_button).performClick();
        View badge = live.findViewById(R.id.live_redbag_layout);
        assertTrue("the room shows the red packet", until(() -> badge, () -> badge.getVisibility() == View.VISIBLE));
        synchronized (state) {
            // The 100 coins are taken on sending: 150 - 100 = 50.
            assertEquals(50, viewer.diamand);
        }
        badge.performClick();
        Supplier<View> list = () -> dialogView(live, "RedPacketListFragment");
        // Before the wait ends the list shows the participant count under `message1`; after it the
        // same count moves to `message`, which is how "shared out" is told apart below.
        assertTrue("waiting", until(list, () -> rows(list.get(), R.id.message1).equals(List.of("已有2人参与"))));
        // the packet opens on the backend's clock: reopen the list once that time has passed
        ((androidx.fragment.app.DialogFragment) live.getSupportFragmentManager().findFragmentByTag("RedPacketListFragment")).dismiss();
        // A real sleep, because the packet's time is kept by the backend's clock, which looper
        // idling does not advance.
        Thread.sleep(2_000);
        badge.performClick();
        assertTrue("shared out", until(list, () -> rows(list.get(), R.id.message).equals(List.of("已有2人参与"))
                && rows(list.get(), R.id.title).contains("100泡币拼手气关注红包")));
        synchronized (state) {
            // The 100 coins are split completely between the two other viewers, each getting some,
            // and the sender's balance is unchanged.
            assertEquals(100, other1.diamand + other2.diamand);
            assertTrue(other1.diamand > 0 && other2.diamand > 0);
            assertEquals(50, viewer.diamand);
        }
    }

    /**
     * The first-charge dialog opens on the second of the four tiers (6, 12, 18, 24) and shows that
     * tier's two gifts; the first tab switches to tier one's gifts.
     */
    @Test
    public void theFirstChargeDialogShowsTheTiersGifts() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001541");
            viewer = state.createUser("13900001542");
            state.conf.put("middletext", "首充送好礼");
            for (int i = 0; i < 4; i++) {
                RoomGifts.ChargeTier tier = new RoomGifts.ChargeTier();
                // Tier i pays 6 × (i + 1), so the four tiers are 6, 12, 18 and 24.
                tier.paymoney = 6 * (i + 1);
                tier.mark = "充" + tier.paymoney + "元送" + 10 * tier.paymoney + "元礼包";
                tier.gifts.put(state.addGift("首充礼" + i, 10).id, 1);
                tier.gifts.put(state.addGift("首充座驾" + i, 100).id, 3);
                state.firstCharge.add(tier);
            }
        }
        UserLiveActivity live = enter(anchor, viewer);
        live.findViewById(R.id.first_charge_lottie).performClick();
        Supplier<View> dialog = () -> dialogView(live, "firstChargeDialogFragment");
        assertTrue("the second tier's gifts", until(dialog, () ->
                rows(dialog.get(), R.id.tv_gift_show_name).equals(List.of("首充礼1", "首充座驾1"))));
        assertEquals("首充送好礼", text(dialog.get(), R.id.tv_title));
        dialog.get().findViewById(R.id.tv_first).performClick();
        assertTrue("the first tier's gifts", until(dialog, () ->
                rows(dialog.get(), R.id.tv_gift_show_name).equals(List.of("首充礼0", "首充座驾0"))));
    }

    /**
     * With a recharge on record, the special-bags dialog shows one page per weekday; only today's
     * page lets the viewer take its free gift, which lands in the backpack with its count of 2;
     * another page refuses with a toast.
     */
    @Test
    public void aPayingViewerTakesTodaysFreeSpecialGiftIntoTheBackpack() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        List<String> gifts = new ArrayList<>();
        synchronized (state) {
            anchor = state.createUser("13900001551");
            viewer = state.createUser("13900001552");
            // A recharged amount on record for the viewer; the title treats the viewer as a paying
            // one.
            state.recharged.put(viewer.userid, 30L);
            for (int i = 0; i < 5; i++) {
                RoomGifts.SpecialBag bag = new RoomGifts.SpecialBag();
                RoomGifts.FreeGift free = new RoomGifts.FreeGift();
                free.id = "free" + i;
                free.giftid = state.addGift("特惠礼" + i, 5).id;
                free.count = 2;
                gifts.add(free.giftid);
                bag.free.add(free);
                state.specialBags.add(bag);
            }
        }
        UserLiveActivity live = enter(anchor, viewer);
        live.findViewById(R.id.first_charge_lottie).performClick();
        // `getDayOfWeek` runs Monday 1 to Sunday 7, so adding 6 modulo 7 gives Monday 0 to Sunday
        // 6.
        int today = (java.time.LocalDate.now().getDayOfWeek().getValue() + 6) % 7;
        // There are five pages, and Friday (4), Saturday (5) and Sunday (6) all map to page 4.
        int todaysPage = Math.min(today, 4);
        Supplier<View> page = () -> specialPage(live, todaysPage);
        assertTrue("today's free gift", until(page, () ->
                rows(page.get(), R.id.tv_gift_free_name).equals(List.of("特惠礼" + todaysPage))));
        page.get().findViewById(R.id.tv_free_confirm).performClick();
        assertTrue("taken", until(page, () -> rows(page.get(), R.id.tv_free_confirm).equals(List.of("已领取"))));
        synchronized (state) {
            // The backpack holds exactly today's gift id with count 2 and nothing else.
            assertEquals(Map.of(gifts.get(todaysPage), 2), viewer.backpack);
        }
        // (page + 1) % 5 is always a different page, wrapping from 4 to 0.
        Supplier<View> other = () -> specialPage(live, (todaysPage + 1) % 5);
        assertTrue(until(other, () -> !rows(other.get(), R.id.tv_free_confirm).isEmpty()));
        other.get().findViewById(R.id.tv_free_confirm).performClick();
        assertEquals("只可领取今日礼包哦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The viewer's registration time is moved back a day, so this is the viewer's second day; the
     * login-gift dialog shows on entry, and after confirming, the backpack holds exactly the
     * second day's gift, the ring with count 2.
     */
    @Test
    public void aNewViewerTakesTheLoginGiftOfItsSecondDay() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        String ring;
        synchronized (state) {
            anchor = state.createUser("13900001561");
            viewer = state.createUser("13900001562");
            viewer.regtime -= DAY;
            state.loginGifts.put(1, Map.of(state.addGift("登录玫瑰", 1).id, 1));
            ring = state.addGift("登录戒指", 1).id;
            state.loginGifts.put(2, Map.of(ring, 2));
            state.loginGifts.put(3, Map.of(state.addGift("登录座驾", 1).id, 1));
        }
        UserLiveActivity live = enter(anchor, viewer);
        Supplier<View> dialog = () -> dialogView(live, "loginGiftDialogFragment");
        // The check is that the first day's gift row is listed and the button still offers to take
        // a gift.
        assertTrue("the first day's gift, still to take", until(dialog, () ->
                rows(dialog.get(), R.id.tv_gift_name).contains("登录玫瑰 1个")
                        && "立即领取".equals(text(dialog.get(), R.id.tv_confirm))));
        dialog.get().findViewById(R.id.tv_confirm).performClick();
        assertTrue("taken", until(() -> live.getWindow().getDecorView(), () -> dialogView(live, "loginGiftDialogFragment") == null));
        synchronized (state) {
            assertEquals(Map.of(ring, 2), viewer.backpack);
        }
    }

    /**
     * The room shows the lucky package offer and, after a pay-success event, the result dialog of
     * what was bought, rebuilt too; then a single spin of the coins wheel costs 20 coins and puts
     * one wheel prize into the backpack, while the 100-spin option is refused for too few coins.
     */
    @Test
    public void theLuckyDrawOfTheRoomsCarouselPutsThePrizeIntoTheBackpack() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        List<String> prizes = new ArrayList<>();
        synchronized (state) {
            anchor = state.createUser("13900001581");
            viewer = state.createUser("13900001582");
            viewer.diamand = 100;
            // An empty draw activity is enough for the room to show the carousel's draw entry.
            state.drawActivities.add(new RoomGifts.Activity());
            RoomGifts.LuckyPackage offer = new RoomGifts.LuckyPackage();
            offer.paycost = "6元抢购";
            offer.gifts.add(state.addGift("幸运包礼", 3).id);
            state.luckyPackage = offer;
            RoomGifts.Wheel wheel = new RoomGifts.Wheel();
            for (int i = 0; i < 8; i++) {
                wheel.prizes.add(state.addGift("奖品" + i, i + 1).id);
            }
            prizes.addAll(wheel.prizes);
            // Wheel costs by number of spins: 1 for 20, 10 for 180, 50 for 900, 100 for 1800; the
            // wheel is stored under key 2.
            wheel.costs.put(1, 20L);
            wheel.costs.put(10, 180L);
            wheel.costs.put(50, 900L);
            wheel.costs.put(100, 1800L);
            state.wheels.put(2, wheel);
        }
        UserLiveActivity live = enter(anchor, viewer);
        // The room UI is a `NewLiveRoomFragment`, and its dialogs live in that fragment's child
        // manager rather than the activity's.
        Fragment room = live.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewLiveRoomFragment).findFirst().get();
        Supplier<View> roomView = room::getView;
        View luckyPackage = room.requireView().findViewById(R.id.iv_lucky_package);
        assertTrue("the lucky package shows", until(roomView, () -> luckyPackage.getVisibility() == View.VISIBLE));
        luckyPackage.performClick();
        Supplier<View> offer = () -> room.getChildFragmentManager().findFragmentByTag("LuckyPackageDialogFragment").getView();
        assertTrue("its gifts", until(offer, () -> rows(offer.get(), R.id.tv_name).equals(List.of("幸运包礼"))
                && "6元抢购".equals(text(offer.get(), R.id.tv_buy))));
        // the pay SDK's answer to a paid purchase: the gifts bought are shown, also once the system rebuilds their dialog
        EventBus.getDefault().post(new PaySuccessEvent());
        // The result dialog, unlike the offer, is added to the activity's fragment manager.
        Supplier<View> bought = () -> dialogView(live, "firstChargeResultDialogFragment");
        assertTrue(until(bought, () -> rows(bought.get(), R.id.tv_gift_show_name).equals(List.of("幸运包礼"))));
        Idle.restored(live, "firstChargeResultDialogFragment");
        assertTrue(until(bought, () -> rows(bought.get(), R.id.tv_gift_show_name).equals(List.of("幸运包礼"))));
        ((androidx.fragment.app.DialogFragment) live.getSupportFragmentManager().findFragmentByTag("firstChargeResultDialogFragment")).dismiss();

        assertTrue("the carousel", until(roomView, () -> room.requireView().findViewById(R.id.iv_lucky) != null));
        room.requireView().findViewById(R.id.iv_lucky).performClick();
        Supplier<View> wheel = () -> room.getChildFragmentManager().findFragmentByTag("luckyDrawRouletteFragment").getView();
        assertTrue("the coins wheel", until(wheel, () -> "100".equals(text(wheel.get(), R.id.tv_count))
                && wheel.get().findViewById(R.id.button_go) != null));
        wheel.get().findViewById(R.id.button_go).performClick();
        // 100 - 20 for one spin leaves 80, shown on the wheel and kept by the backend.
        assertTrue("the prize", until(wheel, () -> live.getSupportFragmentManager().findFragmentByTag("luckyGiftResult") != null
                && "80".equals(text(wheel.get(), R.id.tv_count))));
        synchronized (state) {
            assertEquals(80, viewer.diamand);
            assertEquals(1, viewer.backpack.size());
            assertTrue(prizes.containsAll(viewer.backpack.keySet()));
        }
        // The 100-spin option needs 1800 coins and 80 remain, so spinning is refused with a toast.
        wheel.get().findViewById(R.id.check_hundred).performClick();
        wheel.get().findViewById(R.id.button_go).performClick();
        assertEquals("泡币余额不足", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Watch tasks run in sequence: the first, one minute long, counts down from under a minute,
     * becomes claimable after 61 seconds of looper time and is recorded as taken; entering again
     * starts the two-minute task.
     */
    @Test
    public void aWatchingTaskIsClaimedWhenItsTimeIsUpAndTheNextOneStarts() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001571");
            viewer = state.createUser("13900001572");
            for (int i = 1; i <= 2; i++) {
                RoomGifts.WatchTask task = new RoomGifts.WatchTask();
                task.taskid = "watch" + i;
                // Task i lasts i minutes, so the countdowns start at "00:5x" and "01:5x" once a
                // second or more has passed.
                task.minutes = i;
                state.watchTasks.add(task);
            }
        }
        UserLiveActivity live = enter(anchor, viewer);
        TextView chest = live.findViewById(R.id.tv_bottom_chest_countdown_time);
        assertTrue("the first task counts down", until(() -> chest, () -> chest.getText().toString().startsWith("00:5")));
        // Idling advances Robolectric's clock, which drives the countdown without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("claimed", until(() -> chest, () -> "领取".equals(chest.getText().toString())
                && state.giftsTaken.getOrDefault(viewer.userid, java.util.Set.of()).stream().anyMatch(t -> t.endsWith("watch1"))));
        live.finish();
        // A fresh entry loads the task list again, now past the claimed one.
        UserLiveActivity again = enter(anchor, viewer);
        TextView next = again.findViewById(R.id.tv_bottom_chest_countdown_time);
        assertTrue("the next task counts down", until(() -> next, () -> next.getText().toString().startsWith("01:5")));
    }

    /**
     * Entering during a started PK shows the PK bar; our side's rank lists only gifts given since
     * the PK began, the rival's side lists the rival's givers, and tapping the rival's side asks
     * whether to go to the rival's room, also once that question is rebuilt.
     */
    @Test
    public void aViewerEnteringDuringAPkSeesTheBarAndBothSidesGivers() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User rival;
        State.User viewer;
        State.User big;
        State.User fan;
        long now = System.currentTimeMillis();
        synchronized (state) {
            anchor = state.createUser("13900001591");
            rival = state.createUser("13900001592");
            viewer = state.createUser("13900001593");
            viewer.nickname = "pk viewer";
            big = state.createUser("13900001594");
            big.nickname = "pk big";
            fan = state.createUser("13900001595");
            fan.nickname = "pk rival fan";
            rival.nickname = "pk rival";
            Gifts.Gift rose = state.addGift("玫瑰", 10);
            // The PK starts 10 s ago: viewer 2 + 5 roses = 70, big 9 = 90, fan's 4 to the rival =
            // 40; fan's 50 to the anchor a minute ago predates the PK and is left out.
            sent(state, viewer, anchor, rose, 2, now - 5_000);
            sent(state, big, anchor, rose, 9, now - 4_000);
            sent(state, viewer, anchor, rose, 5, now - 3_000);
            sent(state, fan, rival, rose, 4, now - 2_000);
            sent(state, fan, anchor, rose, 50, now - 60_000);
        }
        // The first entry opens the anchor's room, whose id the PK needs; the viewer then leaves
        // before the PK is added.
        UserLiveActivity watching = enter(anchor, viewer);
        watching.finish();
        synchronized (state) {
            Pk.Match pk = new Pk.Match();
            pk.id = String.valueOf(state.pks.size() + 1);
            pk.type = "1";
            pk.fromUid = rival.userid;
            pk.fromRoom = LiveRooms.open(state, rival, "", "rival", "0").roomid;
            pk.toUid = anchor.userid;
            pk.toRoom = state.liveRoomOf(anchor.userid).roomid;
            pk.state = "started";
            pk.start = now - 10_000;
            state.pks.add(pk);
        }
        // A second entry into the same room, now during the PK.
        UserLiveActivity live = LiveRoomJobTest.roomScreen(state.liveRoomOf(anchor.userid));
        assertTrue("the PK bar shows", until(() -> live.getWindow().getDecorView(),
                () -> live.findViewById(R.id.ll_pk).getVisibility() == View.VISIBLE));
        View seats = live.findViewById(R.id.pk_seat);
        Supplier<View> ranks = () -> pkRank(live);
        // The tap is repeated on every poll, because the seats may not respond until the PK data
        // has loaded.
        assertTrue(until(() -> seats, () -> {
            seats.findViewById(R.id.ll_us).performClick();
            return ranks.get() != null;
        }));
        assertTrue("our givers during the PK, the most first", until(ranks, () ->
                rows(ranks.get(), R.id.tv_name).equals(List.of("pk big", "pk viewer"))));
        assertEquals(List.of("90", "70"), rows(ranks.get(), R.id.tv_star));
        // The rival tab sits in the dialog's root, outside the page currently shown.
        ranks.get().getRootView().findViewById(R.id.tv_other).performClick();
        assertTrue("the rival's givers", until(ranks, () ->
                rows(ranks.get(), R.id.tv_name).equals(List.of("pk rival fan"))));
        assertEquals(List.of("40"), rows(ranks.get(), R.id.tv_star));

        // the rival's side asks whether to go to the rival's room, also once the system rebuilds the question
        Fragment room = live.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewLiveRoomFragment).findFirst().get();
        room.requireView().findViewById(R.id.view_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The jump question is a child of the room fragment; `Idle.restored` returns it once
        // rebuilt, and its title names the rival.
        View ask = Idle.restored(room.getChildFragmentManager(), "jumpAnchorRoomDialogFragment").requireView();
        assertEquals("是否前往pk rival的直播间", text(ask, R.id.tv_title));
    }

    // ---- helpers ----

    /** The contributor list the PK rank dialog shows now (ours or the rival's), or null. */
    private static View pkRank(UserLiveActivity live) {
        // Only the room fragment's child manager holds the PK rank dialog; other fragments are
        // skipped.
        for (Fragment room : live.getSupportFragmentManager().getFragments()) {
            if (!(room instanceof NewLiveRoomFragment)) {
                continue;
            }
            Fragment dialog = room.getChildFragmentManager().findFragmentByTag("PKRankDialogFragment");
            // The dialog holds one page per side; the page that is not hidden and has a view is
            // the side now shown.
            for (Fragment page : dialog == null ? List.<Fragment>of() : dialog.getChildFragmentManager().getFragments()) {
                if (!page.isHidden() && page.getView() != null) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /**
     * Writes a gift record straight into the backend, its total being the gift's cost times the
     * count.
     */
    private static void sent(State state, State.User from, State.User to, Gifts.Gift gift, int count, long time) {
        Gifts.Sent sent = new Gifts.Sent();
        sent.userid = from.userid;
        sent.touid = to.userid;
        sent.giftid = gift.id;
        sent.count = count;
        sent.total = gift.cost * count;
        sent.time = time;
        state.giftsSent.add(sent);
    }

    /** The anchor's app opens a room (its IM group); the viewer enters it from the main screen. */
    static UserLiveActivity enter(State.User anchor, State.User viewer) throws Exception {
        // Opens the anchor's room as the anchor's app would, then enters it as the viewer,
        // returning the viewer's room screen.
        return LiveRoomJobTest.enter(viewer, LiveRoomJobTest.openRoom(anchor, "extras"));
    }

    /**
     * Returns null while the fragment is absent or has no view, which `until` treats as "not yet".
     */
    private static View dialogView(UserLiveActivity live, String tag) {
        Fragment fragment = live.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /** The view of the special gift bags' page (0 Monday ... 4 the weekend). */
    private static View specialPage(UserLiveActivity live, int position) {
        // The special-bags dialog is found by tag; its pages are `ChargeBackFragment` children
        // told apart by `getPosition`.
        Fragment dialog = live.getSupportFragmentManager().findFragmentByTag("indulgenceGiftDialogFragment");
        if (dialog == null) {
            return null;
        }
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (page instanceof ChargeBackFragment && ((ChargeBackFragment) page).getPosition() == position) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Returns the day page's view, or null before the rank dialog or its day page exists.
     */
    private static View dayRank(UserLiveActivity live) {
        Fragment rank = live.getSupportFragmentManager().findFragmentByTag("liveRankFragment");
        if (rank == null) {
            return null;
        }
        for (Fragment page : rank.getChildFragmentManager().getFragments()) {
            if (page instanceof DayRankFragment) {
                return page.getView();
            }
        }
        return null;
    }

    /** Runs the main looper and lays out the view's window until the condition holds or 20 s pass (a busy machine). */
    static boolean until(Supplier<View> view, BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline: each round adds 100 ms of looper time and 20 ms of real sleep, so
        // background threads such as the backend get real time to answer.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = view.get();
            if (root != null) {
                root = root.getRootView();
                // Robolectric does not lay out on its own here; a fixed 1080 × 1920 pass makes
                // visibility, list rows and rendered texts current before the condition is
                // checked.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                try {
                    // A condition that throws (a missing view, a null fragment) counts as not yet
                    // true, so the loop keeps polling until the deadline instead of failing.
                    if (condition.getAsBoolean()) {
                        return true;
                    }
                } catch (RuntimeException e) {
                    // not there yet
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Throws when the view is missing or is not a `TextView`; inside `until` that throw is caught
     * and the poll is retried.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id under the view, in order. */
    static List<String> rows(View view, int id) {
        // Depth-first and parent before children, so the texts come in layout order, which for
        // lists is row order.
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(rows(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
