/*
 * Checks the coin wallet and the chat's gift flow against the backend State, where diamand holds a
 * user's coins and allincome their income. Each test sets up users and gifts under the state's
 * lock, logs in, builds screens with Robolectric and taps through them. It then reads the balances
 * back from State under the same lock. The helpers open the chat after MainActivity has been set
 * up, wait for the gift panel's dialog to show its grid, and pick a gift from that grid by its
 * name. Idle's record of the last tap is reset before each test.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.paopao.bean.GiftList;
import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.SendgiftDidlogFragment;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.mine.activity.MyCoinActivity;
import com.tencent.imsdk.TIMConversationType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import paopao.backend.Gifts;
import paopao.backend.State;

/** The wallet shows the balances the backend holds; a gift sent in a private chat moves the coins. */
@RunWith(RobolectricTestRunner.class)
public class GiftWalletJobTest {

    @org.junit.Before
    public void forgetLastTap() throws Exception {
        Idle.forgetLastTap();
    }

    @Test
    public void theWalletShowsTheCoinsAndTheIncome() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        synchronized (state) {
            a = state.createUser("13900000301");
            // 880 coins and 35 income are distinct, so the count field shows which of the two
            // balances is on display.
            a.diamand = 880;
            a.allincome = 35;
        }
        TestBackend.logIn(a);
        MyCoinActivity wallet = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        TextView count = wallet.findViewById(R.id.tv_count);
        assertTrue("the coins shown", Idle.until(() -> "880".equals(count.getText().toString()), 10_000));
        // Advances the main looper's clock by one second so any delayed main-thread work runs
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // tv_change switches the count from coins to income (35) and relabels the confirm button
        // with the transfer-out text.
        wallet.findViewById(R.id.tv_change).performClick();
        assertEquals("35", count.getText().toString());
        assertEquals("一键转出", ((TextView) wallet.findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void aGiftInTheChatMovesTheCoins() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        Gifts.Gift rose;
        synchronized (state) {
            a = state.createUser("13900000302");
            b = state.createUser("13900000303");
            a.diamand = 100;
            // Only one gift is added, priced at 6, so the expected total for ten of them is 60.
            state.gifts.clear(); // the panel's first page: this test's gifts alone
            rose = state.addGift("玫瑰", 6);
        }
        ChatActivity chat = openGiftPanel(a, b);
        Dialog panel = panel(chat);
        pick(panel, rose);
        // ten roses: the count chooser's 7th row
        panel.findViewById(R.id.gift_cost_layout).performClick();
        PopupWindow counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = counts.getContentView().findViewById(R.id.gift_numlv);
        rows.performItemClick(rows.getAdapter().getView(6, null, rows), 6, 6);
        assertEquals("共需泡币:60", ((TextView) panel.findViewById(R.id.gift_sumNum)).getText().toString());
        panel.findViewById(R.id.gift_sendbtn).performClick();

        ListView messages = chat.findViewById(R.id.list);
        // Exactly one chat message appears once the send goes through.
        assertTrue("the gift message shows in the chat", Idle.until(() -> messages.getAdapter().getCount() == 1, 10_000));
        synchronized (state) {
            // The sender had 100 and spent 60, leaving 40; the receiver's income rises from 0 to
            // 60.
            assertEquals(40, a.diamand);
            assertEquals(60, b.allincome);
        }
    }

    @Test
    public void aGiftTheCoinsDontCoverIsRefused() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        Gifts.Gift ring;
        synchronized (state) {
            a = state.createUser("13900000304");
            b = state.createUser("13900000305");
            a.diamand = 50;
            state.gifts.clear();
            // The ring costs exactly the sender's 50 coins, so the panel accepts the pick; the
            // refusal can only come from the later balance check.
            ring = state.addGift("戒指", 50);
        }
        ChatActivity chat = openGiftPanel(a, b);
        Dialog panel = panel(chat);
        pick(panel, ring);
        synchronized (state) {
            a.diamand = 49; // spent elsewhere while the panel was open
        }
        panel.findViewById(R.id.gift_sendbtn).performClick();
        assertTrue("the refusal is shown", Idle.until(() -> "泡币余额不足，请充值!".equals(
                ShadowToast.getTextOfLatestToast()), 10_000));
        ListView messages = chat.findViewById(R.id.list);
        // A refused send leaves no chat message and changes neither balance: the sender stays at
        // 49 and the receiver at 0.
        assertEquals(0, messages.getAdapter().getCount());
        synchronized (state) {
            assertEquals(49, a.diamand);
            assertEquals(0, b.allincome);
        }
    }

    @Test
    public void anAskedForGiftKeepsItsDialogWhenTheChatIsRebuilt() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        Gifts.Gift rose;
        synchronized (state) {
            a = state.createUser("13900000306");
            b = state.createUser("13900000307");
            a.diamand = 100;
            // The catalogue is not cleared here, because this path never picks from the panel's
            // grid.
            rose = state.addGift("玫瑰", 6);
        }
        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup();
        // the dialog that the card of two roses B asked for opens
        new SendgiftDidlogFragment(rose.id, rose.name, rose.img, "2", "12", "0").show(chat.get().getFragmentManager(), "GiftFragment");
        // Running pending transactions attaches the fragment and creates its dialog before the
        // activity is rebuilt.
        chat.get().getFragmentManager().executePendingTransactions();
        // recreate destroys and rebuilds ChatActivity. The fragment is then looked up again by tag
        // in the new instance, so the test checks that the dialog survives with its constructor
        // arguments.
        chat.recreate();
        Dialog ask = ((android.app.DialogFragment) chat.get().getFragmentManager().findFragmentByTag("GiftFragment")).getDialog();
        // The label joins the gift name with the count "2" passed to the constructor.
        assertEquals("玫瑰x2", ((TextView) ask.findViewById(R.id.gift_num)).getText().toString());
        ask.findViewById(R.id.send_gift).performClick();
        assertTrue("the roses reach B", Idle.until(() -> {
            synchronized (state) {
                // Two roses at 6 coins each give 12, which is the value passed as the dialog's
                // fifth argument.
                return b.allincome == 12;
            }
        }, 10_000));
    }

    /** A opens the chat with B (after the main screen logged A in to IM) and taps the gift button. */
    private static ChatActivity openGiftPanel(State.User a, State.User b) {
        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup().get();
        // iv_gift opens the gift panel as a LiveGiftFragment, which panel() waits for.
        chat.findViewById(R.id.iv_gift).performClick();
        return chat;
    }

    /** The chat screen with B, as the mailbox opens it. */
    private static Intent chatWith(State.User b) {
        // The extras name the other user and the C2C conversation type, with the name and avatar
        // the chat header shows.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", b.userid)
                .putExtra("type", TIMConversationType.C2C)
                .putExtra("otherName", b.nickname)
                .putExtra("otherAvatar", b.avatar);
    }

    /** The gift panel's dialog once it shows the caller's coins and the catalogue. */
    private static Dialog panel(ChatActivity chat) throws Exception {
        // The dialog is looked up again on each poll and counts as ready only once its gift grid
        // can be found.
        assertTrue("the gift panel opens", Idle.until(() -> panelDialog(chat) != null
                && panelDialog(chat).findViewById(R.id.gv_gift_list) != null, 10_000));
        return panelDialog(chat);
    }

    private static Dialog panelDialog(ChatActivity chat) {
        LiveGiftFragment fragment = (LiveGiftFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftFragment");
        return fragment == null ? null : fragment.getDialog();
    }

    /** Taps the gift in the panel's grid. */
    private static void pick(Dialog panel, Gifts.Gift gift) {
        GridView grid = panel.findViewById(R.id.gv_gift_list);
        // A linear scan of the grid's adapter compares each GiftList.ListBean's name, and the
        // first match is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (gift.name.equals(((GiftList.ListBean) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        // No item with that name means the panel failed to list the gift set up in State.
        throw new AssertionError("the panel lists no " + gift.name);
    }
}
