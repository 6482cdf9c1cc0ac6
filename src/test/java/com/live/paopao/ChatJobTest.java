package com.live.paopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.chat.mode.Conversation;
import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.mail.adapter.PersonalLetterAdapter;
import com.live.paopao.main.activity.MainActivity;
import com.tencent.imsdk.TIMConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paopao.backend.State;

/** Private chat: A writes to B in the chat screen; B's mailbox lists the conversation with one unread message. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void aTextFromTheChatScreenReachesTheReceiversMailbox() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        State.User b;
        synchronized (state) {
            a = state.createUser("13900000101");
            b = state.createUser("13900000102");
        }

        TestBackend.logIn(a);
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(b)).setup().get();
        ((EditText) chat.findViewById(R.id.input)).setText("hello B");
        chat.findViewById(R.id.tv_confirm).performClick();
        ListView sent = chat.findViewById(R.id.list);
        assertTrue("A's chat shows the sent text", Idle.until(() -> sent.getAdapter().getCount() == 1, 10_000));

        TestBackend.logIn(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_message).performClick();
        assertTrue(Idle.until(() -> main.findViewById(R.id.rcy_personal_letter_list) != null, 10_000));
        RecyclerView letters = main.findViewById(R.id.rcy_personal_letter_list);
        assertTrue("B's mailbox lists the chat with A", Idle.until(() -> row(letters, a.userid) != null
                && row(letters, a.userid).getUnreadNum() == 1, 10_000));
        Conversation row = row(letters, a.userid);
        assertEquals("hello B", row.getLastMessageSummary());
        letters.measure(0, 0);
        letters.layout(0, 0, 1080, 1920);
        View item = letters.getLayoutManager().findViewByPosition(((PersonalLetterAdapter) letters.getAdapter()).getData().indexOf(row));
        assertEquals("1", ((TextView) item.findViewById(R.id.tv_unread)).getText().toString());
        assertEquals("hello B", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aChatWithAnUnknownUserCloses() throws Exception {
        State state = TestBackend.get().getState();
        State.User a;
        synchronized (state) {
            a = state.createUser("13900000103");
        }
        TestBackend.logIn(a);
        State.User nobody = new State.User();
        nobody.userid = "999999";
        nobody.nickname = "nobody";
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatWith(nobody)).setup().get();
        assertTrue(Idle.until(chat::isFinishing, 10_000));
    }

    /** Stores the account as the login screen does. */

    /** The intent ChatActivity.navToChat builds. */
    private static Intent chatWith(State.User other) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", other.userid)
                .putExtra("type", TIMConversationType.C2C)
                .putExtra("otherName", other.nickname)
                .putExtra("otherAvatar", other.avatar);
    }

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
