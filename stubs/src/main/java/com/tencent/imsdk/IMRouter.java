package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in internals for the Tencent IM SDK: the in-memory message service behind TIMManager and
 * V2TIMManager. One process holds the app's users and groups; one user is logged in at a time.
 * Messages are stored per user and conversation, and handed to the message listeners of their
 * receivers (see owners). Callbacks run on the Android main thread.
 */
public final class IMRouter {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_FILE_NOT_FOUND = 6004;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_IN_BLACKLIST = 20007;

    public static final int STATUS_LOGINED = 1;
    public static final int STATUS_LOGOUT = 3;

    private static final Object LOCK = new Object();
    private static final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    /**
     * listener -> the user whose device it listens on: the user logged in when it was added, or for
     * one added before any login, the next user to log in. Several users' screens share this
     * process (one device each); a message reaches the listeners of its receivers.
     */
    private static final Map<TIMMessageListener, String> owners = new java.util.concurrent.ConcurrentHashMap<TIMMessageListener, String>();
    private static final Set<TIMMessageListener> unowned = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<TIMMessageListener, Boolean>());
    /** user -> conversation key -> conversation, least recently active first. */
    private static final Map<String, LinkedHashMap<String, Conv>> conversations = new HashMap<String, LinkedHashMap<String, Conv>>();
    private static final Map<String, Group> groups = new HashMap<String, Group>();
    private static final Map<String, Set<String>> blackLists = new HashMap<String, Set<String>>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<String, TIMUserProfile>();
    /**
     * The IM server's account directory: an IM user id -> {nickname, avatar URL}, or null for an
     * unknown id. The app's backend registers its users there (the backend stand-in sets it).
     */
    public static volatile java.util.function.Function<String, String[]> directory;
    /** user -> conversation key -> unsent draft. */
    private static final Map<String, Map<String, TIMMessageDraft>> drafts = new HashMap<String, Map<String, TIMMessageDraft>>();
    private static boolean initialized;
    private static String currentUser;
    private static long lastMessageId;
    private static int lastGroupNumber;

    private IMRouter() {
    }

    /** Runs the task on the Android main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String describe(int code) {
        switch (code) {
            case ERR_INVALID_PARAMETERS:
                return "invalid parameters";
            case ERR_SDK_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_FILE_NOT_FOUND:
                return "file not found";
            case ERR_NOT_GROUP_MEMBER:
                return "not a group member";
            case ERR_GROUP_NOT_FOUND:
                return "group not found";
            case ERR_IN_BLACKLIST:
                return "blocked by the receiver";
            default:
                return "error " + code;
        }
    }

    /** Posts onSuccess for code 0, onError otherwise. */
    public static void finish(final int code, final TIMCallBack callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, describe(code));
                }
            }
        });
    }

    // ---- session ----

    /** The SDK's start in a new app process: nobody is logged in on it yet. */
    public static void init() {
        synchronized (LOCK) {
            initialized = true;
            currentUser = null;
        }
    }

    /** Returns 0 or an error code. */
    public static int login(String user) {
        synchronized (LOCK) {
            if (!initialized) {
                return ERR_SDK_NOT_INITIALIZED;
            }
            if (user == null || user.length() == 0) {
                return ERR_INVALID_PARAMETERS;
            }
            currentUser = user;
            for (TIMMessageListener listener : unowned) {
                owners.put(listener, user);
            }
            unowned.clear();
            return 0;
        }
    }

    /** The device's listeners then wait for the next user to log in on it. */
    public static void logout() {
        synchronized (LOCK) {
            for (Map.Entry<TIMMessageListener, String> entry : owners.entrySet()) {
                if (entry.getValue().equals(currentUser)) {
                    unowned.add(entry.getKey());
                    owners.remove(entry.getKey());
                }
            }
            currentUser = null;
        }
    }

    public static String currentUser() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    public static int loginStatus() {
        return currentUser() != null ? STATUS_LOGINED : STATUS_LOGOUT;
    }

    static long nextMessageId() {
        synchronized (LOCK) {
            return ++lastMessageId;
        }
    }

    static void addListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            String owner = currentUser();
            if (owner != null) {
                owners.put(listener, owner);
            } else {
                unowned.add(listener);
            }
        }
    }

    static void removeListener(TIMMessageListener listener) {
        listeners.remove(listener);
        owners.remove(listener);
        unowned.remove(listener);
    }

    // ---- messages ----

    /**
     * Sends msg from the logged-in user to a C2C peer or a group. Returns 0 or an error code. A
     * stored message goes into the history of the sender and every receiver and counts as unread
     * for the receivers; an online-only one is just handed to the listeners.
     */
    static int send(TIMMessage msg, TIMConversationType type, String peer, boolean onlineOnly) {
        return send(null, msg, type, peer, onlineOnly);
    }

    /**
     * As above, from sender (null: the logged-in user): the IM server's own sending on a user's
     * behalf, which the app's backend asks for.
     */
    public static int send(String sender, TIMMessage msg, TIMConversationType type, String peer, boolean onlineOnly) {
        synchronized (LOCK) {
            String from = sender != null ? sender : currentUser;
            if (from == null) {
                msg.status = TIMMessageStatus.SendFail;
                return ERR_NOT_LOGGED_IN;
            }
            int code = checkSend(from, msg, type, peer);
            if (code != 0) {
                msg.status = TIMMessageStatus.SendFail;
                return code;
            }
            deliver(from, msg, type, peer, !onlineOnly, true);
        }
        return 0;
    }

    /**
     * The IM server sends msg on the app backend's behalf (its REST API): from the given account to a
     * C2C peer or to every member of a group, the account need not be a member. Returns 0 or an error code.
     */
    public static int sendFromServer(String from, TIMMessage msg, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            if (type == TIMConversationType.Group && groups.get(peer) == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            deliver(from, msg, type, peer, true, false);
        }
        return 0;
    }

    /**
     * Under LOCK: msg goes out from "from" to the C2C peer or the group's other members; when stored, a
     * copy goes into the receivers' histories as unread (and into from's own when own), then to the
     * receivers' listeners.
     */
    private static void deliver(String from, TIMMessage msg, TIMConversationType type, String peer, boolean store, boolean own) {
        final List<String> receivers = new ArrayList<String>();
        if (type == TIMConversationType.C2C) {
            receivers.add(peer);
        } else {
            receivers.addAll(groups.get(peer).members.keySet());
            receivers.remove(from);
        }
        msg.sender = from;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        msg.sentType = type;
        msg.sentTo = peer;
        TIMMessage stored = msg.copy();
        if (store) {
            if (own) {
                conv(from, type, peer, true).add(stored, false);
            }
            for (String receiver : receivers) {
                if (!own || !receiver.equals(from)) {
                    conv(receiver, type, type == TIMConversationType.C2C ? from : peer, true).add(stored, true);
                }
            }
        }
        final List<TIMMessage> delivered = new ArrayList<TIMMessage>();
        delivered.add(stored);
        post(new Runnable() {
            @Override
            public void run() {
                // each receiver's screens get it (screens of several users may share this process)
                for (TIMMessageListener listener : listeners) {
                    if (receivers.contains(owners.get(listener)) && listener.onNewMessages(delivered)) {
                        break;
                    }
                }
            }
        });
    }

    private static int checkSend(String from, TIMMessage msg, TIMConversationType type, String peer) {
        if (msg == null || msg.elements.isEmpty() || peer == null || peer.length() == 0) {
            return ERR_INVALID_PARAMETERS;
        }
        if (type == TIMConversationType.C2C) {
            Set<String> blocked = blackLists.get(peer);
            return blocked != null && blocked.contains(from) ? ERR_IN_BLACKLIST : 0;
        }
        if (type == TIMConversationType.Group) {
            Group group = groups.get(peer);
            if (group == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            return group.members.containsKey(from) ? 0 : ERR_NOT_GROUP_MEMBER;
        }
        return ERR_INVALID_PARAMETERS;
    }

    /**
     * Up to count messages of the logged-in user's conversation, newest first, older than last when
     * last is given. Null when not logged in.
     */
    public static List<TIMMessage> history(TIMConversationType type, String peer, int count, TIMMessage last) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return null;
            }
            List<TIMMessage> result = new ArrayList<TIMMessage>();
            Conv conv = conv(currentUser, type, peer, false);
            if (conv == null) {
                return result;
            }
            int end = conv.messages.size();
            if (last != null) {
                for (int i = 0; i < conv.messages.size(); i++) {
                    if (conv.messages.get(i).msgUniqueId == last.msgUniqueId) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(conv.messages.get(i));
            }
            return result;
        }
    }

    public static long unreadCount(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Conv conv = currentUser == null ? null : conv(currentUser, type, peer, false);
            return conv == null ? 0 : conv.unread;
        }
    }

    /** Marks the logged-in user's conversation read. Returns 0 or an error code. */
    public static int markRead(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return ERR_NOT_LOGGED_IN;
            }
            Conv conv = conv(currentUser, type, peer, false);
            if (conv != null) {
                conv.unread = 0;
            }
            return 0;
        }
    }

    /** The logged-in user's conversations, most recently active first. */
    public static List<TIMConversation> conversationList() {
        synchronized (LOCK) {
            List<TIMConversation> result = new ArrayList<TIMConversation>();
            LinkedHashMap<String, Conv> map = currentUser == null ? null : conversations.get(currentUser);
            if (map != null) {
                for (Conv conv : map.values()) {
                    result.add(new TIMConversation(conv.type, conv.peer));
                }
            }
            Collections.reverse(result);
            return result;
        }
    }

    /** Deletes the logged-in user's conversation and its messages. False when not logged in. */
    public static boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return false;
            }
            LinkedHashMap<String, Conv> map = conversations.get(currentUser);
            if (map != null) {
                map.remove(type + "/" + peer);
            }
            return true;
        }
    }

    /**
     * Deletes a sent message from the logged-in user's history of its conversation (the other
     * side keeps its copy). False when not logged in or the message is not stored.
     */
    public static boolean removeMessage(TIMMessage msg) {
        synchronized (LOCK) {
            if (currentUser == null || msg == null) {
                return false;
            }
            TIMConversation target = msg.getConversation();
            Conv conv = target == null ? null : conv(currentUser, target.getType(), target.getPeer(), false);
            if (conv == null) {
                return false;
            }
            for (Iterator<TIMMessage> it = conv.messages.iterator(); it.hasNext(); ) {
                if (it.next().msgUniqueId == msg.msgUniqueId) {
                    it.remove();
                    msg.status = TIMMessageStatus.HasDeleted;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Revokes a message the logged-in user sent: the message and every stored copy of it, in the
     * sender's and the receivers' histories, become HasRevoked. Returns 0 or an error code.
     */
    public static int revoke(TIMMessage msg) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return ERR_NOT_LOGGED_IN;
            }
            if (msg == null || msg.sentType == null || !currentUser.equals(msg.sender)) {
                return ERR_INVALID_PARAMETERS;
            }
            msg.status = TIMMessageStatus.HasRevoked;
            for (LinkedHashMap<String, Conv> map : conversations.values()) {
                for (Conv conv : map.values()) {
                    for (TIMMessage stored : conv.messages) {
                        if (stored.msgUniqueId == msg.msgUniqueId) {
                            stored.status = TIMMessageStatus.HasRevoked;
                        }
                    }
                }
            }
            return 0;
        }
    }

    /** Keeps (or with null, drops) the logged-in user's draft of a conversation. */
    public static void setDraft(TIMConversationType type, String peer, TIMMessageDraft draft) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return;
            }
            Map<String, TIMMessageDraft> map = drafts.get(currentUser);
            if (map == null) {
                map = new HashMap<String, TIMMessageDraft>();
                drafts.put(currentUser, map);
            }
            if (draft == null || draft.getElems().isEmpty()) {
                map.remove(type + "/" + peer);
            } else {
                map.put(type + "/" + peer, draft);
            }
        }
    }

    /** The logged-in user's draft of a conversation, or null. */
    public static TIMMessageDraft getDraft(TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Map<String, TIMMessageDraft> map = currentUser == null ? null : drafts.get(currentUser);
            return map == null ? null : map.get(type + "/" + peer);
        }
    }

    private static Conv conv(String owner, TIMConversationType type, String peer, boolean create) {
        LinkedHashMap<String, Conv> map = conversations.get(owner);
        if (map == null) {
            if (!create) {
                return null;
            }
            map = new LinkedHashMap<String, Conv>();
            conversations.put(owner, map);
        }
        String key = type + "/" + peer;
        Conv conv = map.get(key);
        if (conv == null && create) {
            conv = new Conv(type, peer);
            map.put(key, conv);
        } else if (conv != null && create) {
            // re-inserted so that the map stays in order of activity
            map.remove(key);
            map.put(key, conv);
        }
        return conv;
    }

    // ---- groups ----

    /** Creates a group owned by the logged-in user; returns its id, or null when not logged in. */
    static String createGroup(String type, String name, List<String> members) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return null;
            }
            String id = "@TGS#" + (++lastGroupNumber);
            Group group = new Group(type, name);
            group.members.put(currentUser, ROLE_OWNER);
            for (String member : members) {
                if (!group.members.containsKey(member)) {
                    group.members.put(member, ROLE_MEMBER);
                }
            }
            groups.put(id, group);
            return id;
        }
    }

    /** Adds the logged-in user to the group. Returns 0 or an error code. */
    public static int joinGroup(String groupId) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return ERR_NOT_LOGGED_IN;
            }
            Group group = groupId == null ? null : groups.get(groupId);
            if (group == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            if (!group.members.containsKey(currentUser)) {
                group.members.put(currentUser, ROLE_MEMBER);
            }
            return 0;
        }
    }

    /** Sets a member's role (200 member, 300 admin, 400 owner). Returns 0 or an error code. */
    public static int setMemberRole(String groupId, String user, int role) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return ERR_NOT_LOGGED_IN;
            }
            Group group = groupId == null ? null : groups.get(groupId);
            if (group == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            if (!group.members.containsKey(user)) {
                return ERR_NOT_GROUP_MEMBER;
            }
            group.members.put(user, role);
            return 0;
        }
    }

    // ---- friendship ----

    /** Adds or removes users in the logged-in user's black list. Returns 0 or an error code. */
    public static int changeBlackList(List<String> users, boolean add) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return ERR_NOT_LOGGED_IN;
            }
            Set<String> blocked = blackLists.get(currentUser);
            if (blocked == null) {
                blocked = new HashSet<String>();
                blackLists.put(currentUser, blocked);
            }
            if (add) {
                blocked.addAll(users);
            } else {
                blocked.removeAll(users);
            }
            return 0;
        }
    }

    static TIMUserProfile profile(String user) {
        // read outside the lock: the directory may lock the backend, which may be sending through here
        String[] account = directory == null || user == null ? null : directory.apply(user);
        synchronized (LOCK) {
            TIMUserProfile profile = profiles.get(user);
            if (profile == null) {
                profile = new TIMUserProfile(user);
                // an account the backend doesn't register (the app's own ones: 4920, 4915, 4921) is named by its id
                profile.nickName = user;
                profiles.put(user, profile);
            }
            if (account != null) {
                profile.nickName = account[0];
                profile.faceUrl = account[1];
            }
            return profile;
        }
    }

    // ---- files ----

    /** Copies a message's local file to target and reports on the main thread. */
    static void copyFile(String source, String target, TIMCallBack callback) {
        int code = 0;
        if (source == null || !new File(source).isFile() || target == null) {
            code = ERR_FILE_NOT_FOUND;
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                code = ERR_FILE_NOT_FOUND;
            } finally {
                close(in);
                close(out);
            }
        }
        finish(code, callback);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static final int ROLE_MEMBER = 200;
    private static final int ROLE_OWNER = 400;

    private static final class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> messages = new ArrayList<TIMMessage>();
        long unread;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        void add(TIMMessage msg, boolean unreadForOwner) {
            messages.add(msg);
            if (unreadForOwner) {
                unread++;
            }
        }
    }

    private static final class Group {
        final String type;
        final String name;
        /** member -> role, in order of joining. */
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>();

        Group(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }
}
