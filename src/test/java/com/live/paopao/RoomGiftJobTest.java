/*
 * Robolectric tests of a live room's gift flows: panel gifts, barrages, backpack gifts and
 * sharing, each checked both on screen and in the test backend's in-memory state. Each test
 * creates an anchor and a viewer in that state, opens the anchor's room through enter and drives
 * the viewer's room screen with clicks. The shared state is read and written only under its own
 * monitor. Screen changes are awaited with until, which steps the main looper, because replies and
 * list updates land after the click. Rooms opened by enter are kept in OPENED, and the After hook
 * takes them off the air.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.live.paopao.lives.activity.UserLiveActivity;
import com.live.paopao.lives.bean.ChatBean;
import com.live.paopao.mine.activity.MyBackpackActivity;
import com.live.paopao.mine.fragment.PersonalCenterFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.State;

/** In a live room: gifts from the panel, barrages, the backpack, sharing the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftJobTest {

    /** The rooms the test opened; they end with it, so other tests' live lists don't show them. */
    private static final List<State.LiveRoom> OPENED = new ArrayList<>();

    /**
     * Runs before every test, so whatever Idle keeps about the last tap starts fresh in each one.
     */
    @org.junit.Before
    public void forgetLastTap() throws Exception {
        Idle.forgetLastTap();
    }

    /**
     * OPENED is static, so it is cleared once its rooms are ended; otherwise later tests would end
     * them again and the list would keep growing.
     */
    @org.junit.After
    public void endTheRooms() {
        State state = TestBackend.get().getState();
        synchronized (state) {
            for (State.LiveRoom room : OPENED) {
                room.live = false;
                // The anchor's user record is flagged off the air as well as the room, with "0"
                // for not live.
                state.users.get(room.userid).islive = "0";
            }
            OPENED.clear();
        }
    }

    /**
     * Viewer has 100 coins; ten roses at 6 each cost 60, leaving 40 and crediting the anchor 60.
     * The car at 500 is then more than the 40 left, so it is refused.
     */
    @Test
    public void giftsInARoomMoveTheCoinsAndShowInTheChat() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        Gifts.Gift rose;
        Gifts.Gift car;
        synchronized (state) {
            anchor = state.createUser("13900001401");
            viewer = state.createUser("13900001402");
            viewer.diamand = 100;
            state.gifts.clear(); // the panel's first page: this test's gifts alone
            rose = state.addGift("玫瑰", 6);
            car = state.addGift("跑车", 500);
        }
        UserLiveActivity live = enter(anchor, viewer);
        DialogFragment panel = openPanel(live);
        pick(panel, "玫瑰");
        // ten roses: the count chooser's 7th row
        count(panel, 6);
        // 6 coins × 10 roses = 60, shown before sending.
        assertEquals("共需泡币：60", text(panel, R.id.tv_number));
        panel.requireView().findViewById(R.id.tv_send).performClick();

        // Polled, since the chat message arrives some time after the click.
        assertTrue("the gift shows in the room's chat", until(() -> chat(live).stream().anyMatch(
                m -> m.getGift() && "送给主播玫瑰".equals(m.getMsg()) && "10".equals(m.getGiftNumber()))));
        synchronized (state) {
            assertEquals(40, viewer.diamand);
            assertEquals(60, anchor.allincome);
        }

        // a gift the coins don't cover: the panel's refusal and the recharge page
        panel = openPanel(live);
        pick(panel, car.name);
        panel.requireView().findViewById(R.id.tv_send).performClick();
        assertEquals("泡币余额不足，请充值!", ShadowToast.getTextOfLatestToast());
        // After the refusal the room opens its recharge page under this tag.
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("liveWebRankFragment") != null));
        synchronized (state) {
            assertEquals(40, viewer.diamand);
            // Exactly one record: the ten roses went as a single send, and the refused car added
            // none.
            assertEquals(1, state.giftsSent.stream().filter(s -> s.userid.equals(viewer.userid)).count());
        }
    }

    /**
     * 50 coins against ten roses at 60 is refused before any send is recorded.
     */
    @Test
    public void aCountTheCoinsDontCoverIsRefused() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001441");
            viewer = state.createUser("13900001442");
            viewer.diamand = 50;
            state.gifts.clear();
            state.addGift("玫瑰", 6);
        }
        UserLiveActivity live = enter(anchor, viewer);
        DialogFragment panel = openPanel(live);
        pick(panel, "玫瑰");
        // ten roses, 60 coins
        count(panel, 6);
        panel.requireView().findViewById(R.id.tv_send).performClick();
        assertEquals("泡币余额不足，请充值!", ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            assertEquals(0, state.giftsSent.stream().filter(s -> s.userid.equals(viewer.userid)).count());
        }
    }

    /**
     * The viewer has 1 coin, and after one barrage has 0, so a barrage here costs one coin and a
     * second cannot be paid.
     */
    @Test
    public void aBarrageIsPaidForAndFliesInTheRoom() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001411");
            viewer = state.createUser("13900001412");
            viewer.diamand = 1;
        }
        UserLiveActivity live = enter(anchor, viewer);
        DialogFragment input = barrage(live, "first line");
        assertTrue("the barrage shows in the room", until(() -> chat(live).stream().anyMatch(
                m -> m.getBarrage() && m.getMsg().startsWith("first line"))));
        // A sent barrage closes the input, either while it is being removed or once its dialog is
        // gone.
        assertTrue(input.isRemoving() || input.getDialog() == null);
        synchronized (state) {
            assertEquals(0, viewer.diamand);
        }

        // no coins left: the app's refusal, the input stays open, nothing is sent
        input = barrage(live, "second line");
        // Polled, because the refusal can come after the click has returned.
        assertTrue(until(() -> "泡币余额不足，无法发送弹幕".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(input.getDialog().isShowing());
        // The refused line never reaches the chat.
        assertTrue(chat(live).stream().noneMatch(m -> m.getMsg().startsWith("second line")));
    }

    /**
     * Viewer holds 3 lollipops (price 8) and 1 ring (price 99) and only 5 coins. Sending one
     * lollipop spends no coins, credits the anchor its price of 8, and leaves 3 − 1 = 2 in the
     * backpack.
     */
    @Test
    public void aGiftSentFromTheBackpackLeavesTheBackpack() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001421");
            viewer = state.createUser("13900001422");
            viewer.diamand = 5;
            viewer.backpack.put(state.addGift("棒棒糖", 8).id, 3);
            viewer.backpack.put(state.addGift("钻戒", 99).id, 1);
        }
        UserLiveActivity live = enter(anchor, viewer);
        DialogFragment panel = openPanel(live);
        panel.requireView().findViewById(R.id.ll_all_backpack).performClick();
        // The backpack tab replaces the gift grid; two cells, one per held gift.
        assertTrue("the backpack tab lists what the viewer holds", until(() -> items(panel.requireView()).size() == 2));
        pick(panel, "棒棒糖");
        // ten: more than the backpack holds
        count(panel, 6);
        panel.requireView().findViewById(R.id.tv_send).performClick();
        // Ten asked against three held is refused on the client.
        assertEquals("礼物数量不足", ShadowToast.getTextOfLatestToast());
        // another gift and back: one again
        pick(panel, "钻戒");
        pick(panel, "棒棒糖");
        panel.requireView().findViewById(R.id.tv_send).performClick();
        assertTrue("the gift shows in the room's chat", until(() -> chat(live).stream().anyMatch(
                m -> m.getGift() && "送给主播棒棒糖".equals(m.getMsg()))));
        synchronized (state) {
            // Coins untouched: a backpack gift is already paid for.
            assertEquals(5, viewer.diamand);
            assertEquals(8, anchor.allincome);
        }

        // 我的 -> 背包
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The personal center is hosted in a plain activity so its backpack row can be tapped on
        // its own.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        host.findViewById(R.id.rl_backpack).performClick();
        // The tap only records the intent to start the backpack screen; it is built here from that
        // intent.
        MyBackpackActivity backpack = Robolectric.buildActivity(MyBackpackActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = backpack.findViewById(R.id.rcy);
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        List<String> shown = new ArrayList<>();
        // Reads the laid-out rows only; both rows fit on screen, so both are read.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_gift_name)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_gift_count)).getText());
        }
        assertEquals(List.of("棒棒糖 x2", "钻戒 x1"), shown);
    }

    /**
     * A share goes through the bottom menu popup and the share dialog, and should end with a
     * success toast and a share record tied to the room.
     */
    @Test
    public void aShareOfTheRoomCompletesAndIsRecorded() throws Exception {
        State state = TestBackend.get().getState();
        State.User anchor;
        State.User viewer;
        synchronized (state) {
            anchor = state.createUser("13900001431");
            viewer = state.createUser("13900001432");
        }
        UserLiveActivity live = enter(anchor, viewer);
        live.findViewById(R.id.iv_bottom_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.live_share).performClick();
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("shareDialog") != null));
        // as it comes back when the room's screen is rebuilt
        DialogFragment share = Idle.restored(live, "shareDialog");
        share.getDialog().findViewById(R.id.friend).performClick();
        assertTrue("the share completes", until(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("and is recorded for the room", until(() -> {
            synchronized (state) {
                State.LiveRoom room = state.liveRoomOf(anchor.userid);
                // The record must name the anchor, the room id and the log id built as room id,
                // dash, start time; a room "r1" started at 500 gives "r1-500".
                return state.roomShares.stream().anyMatch(s -> s.userid.equals(viewer.userid)
                        && List.of(anchor.userid, room.roomid, room.roomid + "-" + room.starttime)
                        .equals(List.of(s.liveuid, s.roomid, s.livelogid)));
            }
        }));
        // The dialog closes itself after the share completes.
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("shareDialog") == null));
    }

    /** Picks the row of the panel's count chooser. */
    private static void count(DialogFragment panel, int row) throws Exception {
        // The cost area opens the count chooser as a popup window.
        panel.requireView().findViewById(R.id.gift_cost_layout).performClick();
        PopupWindow counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = counts.getContentView().findViewById(R.id.rcy_select_number);
        // The chooser's rows are bound after layout, so the wanted row's holder is waited for
        // before it is clicked.
        assertTrue(until(() -> rows.findViewHolderForAdapterPosition(row) != null));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Opens the chat input, turns on its barrage switch and sends the line. */
    private static DialogFragment barrage(UserLiveActivity live, String line) throws Exception {
        // The chat button shows the input dialog under the tag "input".
        live.findViewById(R.id.rl_chat).performClick();
        AtomicReference<DialogFragment> input = new AtomicReference<>();
        assertTrue(until(() -> {
            input.set((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("input"));
            // The fragment can be found before its view exists, so both are required before any
            // view is looked up.
            return input.get() != null && input.get().getView() != null;
        }));
        View view = input.get().requireView();
        view.findViewById(R.id.rl_toggle).performClick();
        ((TextView) view.findViewById(R.id.et_input)).setText(line);
        view.findViewById(R.id.tv_send).performClick();
        // Returned so callers can check whether the input closed or stayed open.
        return input.get();
    }

    /** The anchor's app creates the room's IM group and opens the room; the viewer enters it. */
    static UserLiveActivity enter(State.User anchor, State.User viewer) throws Exception {
        // Each room opened here is recorded in OPENED so the After hook can end it.
        State.LiveRoom room = LiveRoomJobTest.openRoom(anchor, "gifts");
        OPENED.add(room);
        return LiveRoomJobTest.enter(viewer, room);
    }

    /** Taps the room's gift button; the panel once it lists the gifts. */
    static DialogFragment openPanel(UserLiveActivity live) throws Exception {
        // The panel is shown under the tag "giftFragment".
        live.findViewById(R.id.iv_bottom_gift).performClick();
        AtomicReference<DialogFragment> panel = new AtomicReference<>();
        assertTrue("the gift panel opens", until(() -> {
            panel.set((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("giftFragment"));
            // Also waits for at least one gift cell, since the list fills after the panel itself
            // shows.
            return panel.get() != null && panel.get().getView() != null
                    && !items(panel.get().requireView()).isEmpty();
        }));
        return panel.get();
    }

    /** Taps the panel's gift (or backpack item) with the given name. */
    static void pick(DialogFragment panel, String name) {
        // the grid lays out the last tap's change first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Matches a cell when any text inside it equals the name exactly; only laid-out cells are
        // searched.
        for (View item : items(panel.requireView())) {
            if (texts(item).contains(name)) {
                item.performClick();
                return;
            }
        }
        // Fails the test when no cell carries the name.
        throw new AssertionError("the panel shows no " + name);
    }

    /** The gift cells of the panel's pages. */
    private static List<View> items(View root) {
        // Walks the tree depth-first; each RecyclerView with id recyclerView gives its attached
        // children and is not searched further, so cells from every panel page are collected.
        List<View> found = new ArrayList<>();
        if (root instanceof RecyclerView && root.getId() == R.id.recyclerView) {
            for (int i = 0; i < ((RecyclerView) root).getChildCount(); i++) {
                found.add(((RecyclerView) root).getChildAt(i));
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(items(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Collects the text of every TextView below the view, depth-first, buttons and edit fields
     * included.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static String text(DialogFragment dialog, int id) {
        // The view found by id is cast to TextView, so the id must name a TextView inside the
        // dialog's view.
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    /** The messages of the room's chat. */
    @SuppressWarnings("unchecked")
    static List<ChatBean> chat(UserLiveActivity live) {
        RecyclerView list = live.findViewById(R.id.rcy_live_chat);
        // Gives an empty list while the chat list or its adapter does not exist yet, so pollers
        // see no messages instead of failing.
        return list == null || list.getAdapter() == null ? List.of()
                : ((BaseQuickAdapter<ChatBean, ?>) list.getAdapter()).getData();
    }

    /** Runs the main looper (frames included) until the condition holds or 10 s pass. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is wall-clock time, not the looper's time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms of virtual time before checking, so
            // even a condition that already holds costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            // A short real sleep lets work on other threads, such as backend replies, move on
            // between rounds.
            Thread.sleep(20);
        }
        // On timeout the caller's assertTrue fails.
        return false;
    }
}
