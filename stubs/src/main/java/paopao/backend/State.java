package paopao.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in backend's memory: everything the endpoints read and change.
 */
public class State {

    /** One account. */
    public static class User {
        public String userid;
        public String mobile;
        public String nickname;
        public String token;
        public String gender = "1";
        public String avatar = "";
        public String is_vip = "0";
        public String islive = "0";
        public String userlevel = "1";
        public String livelevel = "1";
        public String hidestate = "0";
        public String timid;
        public String timsig;
        /** "0": banned. */
        public String user_status = "1";
        public String nohistate = "0";
        public String video_auth = "0";
        public String user_auth = "0";
        public String isguidance = "0";
        public String fansteamname = "";
        /** The monologue (signature line) the lists show under the name. */
        public String dubai = "";
        public String city = "";
        public String birthday = "";
        public String height = "";
        public String weight = "";
        public String occupation = "";
        public String tag = "";
        public String qq = "";
        public String wxnum = "";
        public String showvideo = "";
        /** Youth mode: -1 no password set, 0 off, 1 on. */
        public int yonthstate = -1;
        public long diamand;
        public long mumubi;
        public long allincome;
        /** VIP until this time (ms); 0: never VIP. */
        public long vipUntil;
        public long regtime;
        public final List<String> photos = new ArrayList<>();
        /** The backpack: gift id -> how many of that gift the user holds. */
        public final Map<String, Integer> backpack = new LinkedHashMap<>();
    }

    /** A live room of an anchor. */
    public static class LiveRoom {
        public String roomid;
        public String userid;
        public String livetitle = "";
        public String livecover = "";
        /** "0" video, "1" voice. */
        public String livetype = "0";
        public String roomtype = "0";
        public String viewvideourl = "";
        public String livetagimg = "";
        public String redbagtagimg = "";
        public boolean live;
        public long starttime;
        /** Ids of the users watching. */
        public final Set<String> viewers = new LinkedHashSet<>();
    }

    /** A moment (dynamic) with its likes and comments. */
    public static class Dynamic {
        public String id;
        public String uid;
        public String title = "";
        public final List<String> imglist = new ArrayList<>();
        public long inserttime;
        public int sharecount;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public String uid;
        public String content;
        public long inserttime;
    }

    /** A visit of userid to touserid's profile; isview once touserid has listed it. */
    public static class Visit {
        public String userid;
        public String touserid;
        public long inserttime;
        public boolean isview;
    }

    public static class Banner {
        public String imgurl = "";
        public String name = "";
        public String link = "";
        public String opentype = "0";
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextRoomId = 1;
    private int nextDynamicId = 1;

    /** Accounts by user id. */
    public final Map<String, User> users = new LinkedHashMap<>();

    /** The last verification code sent by SMS to each mobile number (the phone's inbox). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();

    /** The splash screen's picture and link (empty: no splash advert). */
    public String splashImage = "";
    public String splashLink = "";

    /** The current app version code and where its package is. */
    public int apkVersion = 1;
    public String apkUrl = "";
    public String apkRemark = "";

    /** Site settings the configuration and centre answers hand on by name (URLs, notices). */
    public final Map<String, String> conf = new LinkedHashMap<>();

    /** Live rooms by room id. */
    public final Map<String, LiveRoom> rooms = new LinkedHashMap<>();
    /** How many of the most watched video rooms the recommend tab shows as hot. */
    public int hotRoomCount = 2;
    public final List<Banner> banners = new ArrayList<>();

    /** Ids of the users online, in the order they came online. */
    public final Set<String> online = new LinkedHashSet<>();
    /** Whom each user follows, in the order followed. */
    public final Map<String, Set<String>> following = new LinkedHashMap<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    /** The gift catalogue in display order, and every gift sent (Gifts.java). */
    public final List<Gifts.Gift> gifts = new ArrayList<>();
    public final List<Gifts.Sent> giftsSent = new ArrayList<>();

    /** Adds a gift costing cost coins (diamand) each to the catalogue. */
    public Gifts.Gift addGift(String name, long cost) {
        return Gifts.add(this, name, cost);
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The user a request names by its "userid" and "token" parameters, or null when they don't match. */
    public User caller(Map<String, String> params) {
        User user = users.get(params.get("userid"));
        return user != null && user.token.equals(params.get("token")) ? user : null;
    }

    public User createUser(String mobile) {
        User user = new User();
        user.userid = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.nickname = "用户" + user.userid;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.timid = user.userid;
        user.timsig = UUID.randomUUID().toString().replace("-", "");
        user.regtime = System.currentTimeMillis();
        users.put(user.userid, user);
        return user;
    }

    public String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    public void setVip(User user, int days) {
        user.vipUntil = System.currentTimeMillis() + days * 86_400_000L;
        user.is_vip = "1";
    }

    /** VIP while vipUntil is ahead. */
    public boolean isVip(User user) {
        return user.vipUntil > System.currentTimeMillis();
    }

    /** Whole days of VIP left, counting a begun day. */
    public int vipDays(User user) {
        return isVip(user) ? (int) ((user.vipUntil - System.currentTimeMillis() + 86_399_999L) / 86_400_000L) : 0;
    }

    public void setOnline(User user, boolean on) {
        if (on) {
            online.add(user.userid);
        } else {
            online.remove(user.userid);
        }
    }

    /** Opens a live room of the anchor (livetype "0" video, "1" voice); the anchor is online. */
    public LiveRoom addLiveRoom(User anchor, String title, String livetype) {
        LiveRoom room = new LiveRoom();
        room.roomid = String.valueOf(nextRoomId++);
        room.userid = anchor.userid;
        room.livetitle = title;
        room.livetype = livetype;
        room.live = true;
        room.starttime = System.currentTimeMillis();
        rooms.put(room.roomid, room);
        anchor.islive = "1";
        setOnline(anchor, true);
        return room;
    }

    /** The anchor's room that is live now, or null. */
    public LiveRoom liveRoomOf(String userid) {
        for (LiveRoom room : rooms.values()) {
            if (room.live && room.userid.equals(userid)) {
                return room;
            }
        }
        return null;
    }

    /** The rooms that are live, the most watched first. */
    public List<LiveRoom> liveRooms() {
        List<LiveRoom> list = new ArrayList<>();
        for (LiveRoom room : rooms.values()) {
            if (room.live) {
                list.add(room);
            }
        }
        list.sort(Comparator.comparingInt((LiveRoom room) -> room.viewers.size()).reversed());
        return list;
    }

    public void follow(User user, User other) {
        following.computeIfAbsent(user.userid, k -> new LinkedHashSet<>()).add(other.userid);
    }

    /** Whom the user follows, the latest first. */
    public List<String> followingOf(String userid) {
        List<String> list = new ArrayList<>(following.getOrDefault(userid, Collections.emptySet()));
        Collections.reverse(list);
        return list;
    }

    /** Who follows the user, the latest first (by the order follow relations were made). */
    public List<String> followersOf(String userid) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : following.entrySet()) {
            if (entry.getValue().contains(userid)) {
                list.add(entry.getKey());
            }
        }
        Collections.reverse(list);
        return list;
    }

    public Dynamic addDynamic(User user, String title, String... images) {
        Dynamic dynamic = new Dynamic();
        dynamic.id = String.valueOf(nextDynamicId++);
        dynamic.uid = user.userid;
        dynamic.title = title;
        Collections.addAll(dynamic.imglist, images);
        dynamic.inserttime = System.currentTimeMillis();
        dynamics.add(dynamic);
        return dynamic;
    }

    public Dynamic dynamic(String id) {
        for (Dynamic dynamic : dynamics) {
            if (dynamic.id.equals(id)) {
                return dynamic;
            }
        }
        return null;
    }

    public Comment addComment(Dynamic dynamic, User user, String content) {
        Comment comment = new Comment();
        comment.uid = user.userid;
        comment.content = content;
        comment.inserttime = System.currentTimeMillis();
        dynamic.comments.add(comment);
        return comment;
    }

    /** Records that user looked at other's profile; a later visit replaces the earlier one. */
    public Visit addVisit(User user, User other) {
        visits.removeIf(v -> v.userid.equals(user.userid) && v.touserid.equals(other.userid));
        Visit visit = new Visit();
        visit.userid = user.userid;
        visit.touserid = other.userid;
        visit.inserttime = System.currentTimeMillis();
        visits.add(visit);
        return visit;
    }

    public Banner addBanner(String imgurl, String name, String link) {
        Banner banner = new Banner();
        banner.imgurl = imgurl;
        banner.name = name;
        banner.link = link;
        banners.add(banner);
        return banner;
    }

    // ---- settings, attestation, anchor study, web games, sign-in (Settings.java, Attestation.java) ----

    /** Files the app uploaded, by the path (lower case, no leading slash) the stand-in serves them under. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Feedback sent from the settings screen, in the order sent. */
    public final List<Settings.Feedback> feedbacks = new ArrayList<>();

    /** The guilds an anchor may join, and each user's real-name and anchor attestation, by user id. */
    public final List<Attestation.Guild> guilds = new ArrayList<>();
    public final Map<String, Attestation.RealName> realNames = new LinkedHashMap<>();
    public final Map<String, Attestation.AnchorAuth> anchorAuths = new LinkedHashMap<>();

    /** The anchors' study videos and the web games, in the order added. */
    public final List<Study.Video> studyVideos = new ArrayList<>();
    public final List<Games.Game> games = new ArrayList<>();

    /** Accounts signed in with a WeChat / QQ account: the platform's openid -> user id. */
    public final Map<String, String> openIds = new LinkedHashMap<>();

    /** Keeps an uploaded file; returns the path it is served under. */
    public String keepUpload(String filename, byte[] content) {
        String path = "uploads/" + (uploads.size() + 1) + "/" + filename.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
        uploads.put(path, content);
        return path;
    }
}
