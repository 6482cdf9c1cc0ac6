/*
 * Drives the chat, mailbox and black-list screens under Robolectric against the test backend's
 * State, and checks what one user's actions make another user see. Each test creates its own users
 * while holding the State's lock and logs one in with TestBackend.logIn. Most tests then set up
 * MainActivity and open ChatActivity from the intent that chatWith builds. Asynchronous results
 * are awaited with Idle.until, each given a condition and a ten-second limit. The receiver's side
 * is read through MailboxJobTest.letters and the row helper, which finds a conversation by its
 * peer id.
 */
package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.chat.mode.Conversation;
import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.chat.ui.ImagePreviewActivity;
import com.live.paopao.mine.activity.SettingActivity;
import com.live.paopao.ui.BlackActivity;
import com.live.paopao.mail.adapter.PersonalLetterAdapter;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.widget.NewUIDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import paopao.backend.State;

/** Private chat: A writes to B in the chat screen; B's mailbox lists the conversation with one unread message. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void aTextFromTheChatScreenReachesTheReceiversMailbox() throws Exception {
        // The State comes from TestBackend.get() and is locked while users are created, because
        // every test in the process reaches the same instance through that call.
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        synchronized (state) {
            a = state.createUser("13900000101");
            b = state.createUser("13900000102");
        }

        TestBackend.logIn(a);
        // MainActivity is set up before the chat, as after a logged-in launch; the unknown-user
        // test is the only one that skips this step.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup().get();
        ((EditText) chat.findViewById(R.id.input)).setText("hello B");
        chat.findViewById(R.id.tv_confirm).performClick();
        ListView sent = chat.findViewById(R.id.list);
        // Exactly one row in A's own message list is taken to mean the send completed on A's side.
        assertTrue("A's chat shows the sent text", Idle.until(() -> sent.getAdapter().getCount() == 1, 10_000));

        // Both conditions are polled together because row returns null until B's adapter is a
        // PersonalLetterAdapter that holds a conversation with A.
        RecyclerView letters = MailboxJobTest.letters(b);
        assertTrue("B's mailbox lists the chat with A", Idle.until(() -> row(letters, a.userid) != null
                && row(letters, a.userid).getUnreadNum() == 1, 10_000));
        Conversation row = row(letters, a.userid);
        assertEquals("hello B", row.getLastMessageSummary());
        // Measuring and laying out on a 1080x1920 frame makes the layout manager create item
        // views; before a layout, findViewByPosition has no view to return.
        letters.measure(0, 0);
        letters.layout(0, 0, 1080, 1920);
        // The conversation's index in the adapter's data is the position of the item view that
        // holds the unread badge and the summary text.
        View item = letters.getLayoutManager().findViewByPosition(((PersonalLetterAdapter) letters.getAdapter()).getData().indexOf(row));
        assertEquals("1", ((TextView) item.findViewById(R.id.tv_unread)).getText().toString());
        assertEquals("hello B", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aNonVipSendersFourthMessageIsRefusedWithTheVipDialog() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        synchronized (state) {
            a = state.createUser("13900000109");
            b = state.createUser("13900000110");
        }
        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup().get();
        ListView sent = chat.findViewById(R.id.list);
        // Messages 1 to 3 must each add one row, while the fourth must raise a showing
        // NewUIDialog, the refusal a non-VIP sender gets.
        for (int i = 1; i <= 4; i++) {
            ((EditText) chat.findViewById(R.id.input)).setText("hi " + i);
            chat.findViewById(R.id.tv_confirm).performClick();
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            int shown = i;
            assertTrue(i < 4 ? Idle.until(() -> sent.getAdapter().getCount() == shown, 10_000)
                    : Idle.until(() -> ShadowDialog.getLatestDialog() instanceof NewUIDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        }
        // The refused fourth message must add no local row and never reach B: B's conversation
        // with A still shows three unread and "hi 3" as its last summary.
        assertEquals(3, sent.getAdapter().getCount());
        Conversation row = MailboxJobTest.letterFrom(b, a);
        assertEquals(3, row.getUnreadNum());
        assertEquals("hi 3", row.getLastMessageSummary());
    }

    @Test
    public void aChatWithAnUnknownUserCloses() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        synchronized (state) {
            a = state.createUser("13900000103");
        }
        TestBackend.logIn(a);
        // This User is built directly rather than through state.createUser, so the backend holds
        // no such peer, and the chat screen is expected to finish by itself.
        State.User nobody = new State.User();
        nobody.userid = "999999";
        nobody.nickname = "nobody";
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(nobody)).setup().get();
        assertTrue(Idle.until(chat::isFinishing, 10_000));
    }

    @Test
    public void aPictureReachesTheReceiverWithTheSendersName() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        synchronized (state) {
            a = state.createUser("13900000104");
            a.nickname = "阿明";
            b = state.createUser("13900000105");
        }
        // A real 40x30 PNG is written into the app's cache directory so the file Uri handed back
        // as the picker's result points at an image that can be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The write-storage permission is granted before the chat opens, so the picture flow runs
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup().get();
        // Tapping the image button starts a picker for a result; its intent is answered with the
        // file Uri, which makes the chat start ImagePreviewActivity for a result in turn.
        chat.findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent previewIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The preview is built from the intent the chat started, its send button is tapped, and
        // the preview's own result intent is fed back to the chat with RESULT_OK.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.txt_more).performClick();
        shadowOf(chat).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        ListView sent = chat.findViewById(R.id.list);
        assertTrue("A's chat shows the picture", Idle.until(() -> sent.getAdapter().getCount() == 1, 10_000));

        RecyclerView letters = MailboxJobTest.letters(b);
        assertTrue("B's mailbox lists the picture from A", Idle.until(() -> row(letters, a.userid) != null, 10_000));
        Conversation row = row(letters, a.userid);
        // A picture is summed up by the app's summary_image string rather than by any text, and
        // the item's name field must show the nickname that was set on A above.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.summary_image), row.getLastMessageSummary());
        letters.measure(0, 0);
        letters.layout(0, 0, 1080, 1920);
        View item = letters.getLayoutManager().findViewByPosition(((PersonalLetterAdapter) letters.getAdapter()).getData().indexOf(row));
        assertEquals("阿明", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aBlackedOutUserIsListedAndRemoved() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        State.User b;
        State.User c;
        synchronized (state) {
            me = state.createUser("13900000106");
            b = state.createUser("13900000107");
            c = state.createUser("13900000108");
        }
        // blackOut blocks B and then C, and the list below is expected to hold B at position 0.
        blackOut(me, b, c);

        // Settings is opened under the login that blackOut left in place; tapping its black-list
        // row starts BlackActivity, whose intent is taken from the shadow.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_black).performClick();
        BlackActivity black = Robolectric.buildActivity(BlackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = black.findViewById(R.id.rcy_black);
        assertTrue("both are listed", Idle.until(() -> list.getAdapter().getItemCount() == 2, 10_000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.friend_nick);
        assertEquals(b.nickname, first.getText().toString());
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.remove_black).performClick();
        assertTrue("B is taken off", Idle.until(() -> list.getAdapter().getItemCount() == 1, 10_000));

        // A second, freshly built BlackActivity reloads the list, so only C remaining shows that
        // the backend kept the removal and not just the first screen's adapter.
        BlackActivity again = Robolectric.buildActivity(BlackActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.rcy_black);
        assertTrue("only C stays", Idle.until(() -> listAgain.getAdapter().getItemCount() == 1, 10_000));
        listAgain.measure(0, 0);
        listAgain.layout(0, 0, 1080, 1920);
        assertEquals(c.nickname, ((TextView) listAgain.getLayoutManager().findViewByPosition(0).findViewById(R.id.friend_nick)).getText().toString());
    }

    @Test
    public void aFaceFromTheSenderIsSummedUpInTheReceiversMailbox() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        synchronized (state) {
            a = state.createUser("13900000114");
            b = state.createUser("13900000115");
        }
        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The face element is sent straight through the IM SDK's C2C conversation to B, bypassing
        // the chat screen; passing a null callback leaves the send's outcome unobserved.
        TIMMessage message = new TIMMessage();
        TIMFaceElem face = new TIMFaceElem();
        face.setData("[微笑]".getBytes(StandardCharsets.UTF_8));
        message.addElement(face);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.userid).sendMessage(message, null);

        RecyclerView letters = MailboxJobTest.letters(b);
        assertTrue(Idle.until(() -> row(letters, a.userid) != null, 10_000));
        // B's mailbox must use the face's data bytes, read as text, as the conversation's summary.
        assertEquals("[微笑]", row(letters, a.userid).getLastMessageSummary());
    }

    @Test
    public void twoQuickRemovalsTakeBothUsersOffTheBlackList() throws Exception {
        State state = TestBackend.get().getState();
        State.User me;
        State.User b;
        State.User c;
        synchronized (state) {
            me = state.createUser("13900000111");
            b = state.createUser("13900000112");
            c = state.createUser("13900000113");
        }
        blackOut(me, b, c);
        BlackActivity black = Robolectric.buildActivity(BlackActivity.class).setup().get();
        RecyclerView list = black.findViewById(R.id.rcy_black);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 2, 10_000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The second row's button is looked up before the first removal, because removing B can
        // rebind the views so that position 1 would no longer hold C.
        View second = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.remove_black);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.remove_black).performClick();
        Thread.sleep(1_000); // B's reply is in, not yet handled, when C's row is tapped
        second.performClick();
        // Both removals must take effect even though the second tap comes while the first one is
        // still being handled, which leaves the list empty.
        assertTrue("both are taken off", Idle.until(() -> list.getAdapter().getItemCount() == 0, 10_000));
    }

    /** The user logs in and puts the others on the black list from each one's chat menu. */
    private static void blackOut(State.User me, State.User... others) throws Exception {
        TestBackend.logIn(me);
        Robolectric.buildActivity(MainActivity.class).setup();
        // For each user, the menu button shows a PopupWindow, fetched as the application's latest;
        // its add_black entry must close the popup before the next user is blocked.
        for (State.User other : others) {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(other)).setup().get();
            chat.findViewById(R.id.iv_menu).performClick();
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.add_black).performClick();
            assertTrue(Idle.until(() -> !popup.isShowing(), 10_000));
        }
    }

    /** The intent ChatActivity.navToChat builds. */
    private static Intent chatWith(State.User other) {
        // The extras use the keys the chat screen reads: the peer id, the C2C conversation type,
        // and the peer's nickname and avatar.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", other.userid)
                .putExtra("type", TIMConversationType.C2C)
                .putExtra("otherName", other.nickname)
                .putExtra("otherAvatar", other.avatar);
    }

    /**
     * Returns the conversation whose identify equals peer, or null while the adapter is missing,
     * is not yet a PersonalLetterAdapter, or has no such peer; callers poll it inside Idle.until.
     */
    private static Conversation row(RecyclerView letters, String peer) {
        if (!(letters.getAdapter() instanceof PersonalLetterAdapter)) {
            return null;
        }
        for (Conversation conversation : ((PersonalLetterAdapter) letters.getAdapter()).getData()) {
            if (peer.equals(conversation.getIdentify())) {
                return conversation;
            }
        }
        return null;
    }
}
