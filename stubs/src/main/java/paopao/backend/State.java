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
        /** Profile labels (the chosen ones, joined by "、") and the contact phone. */
        public String topic = "";
        public String character = "";
        public String dressed = "";
        public String cellphone = "";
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
        // hosting (Hosting.java): the notice, when it ended, who came, the followers at the start,
        // the muted and the kicked viewers, the lock's password
        public String notice = "";
        public long endtime;
        public final Set<String> visitors = new LinkedHashSet<>();
        public final Set<String> fansAtStart = new LinkedHashSet<>();
        public final Set<String> muted = new LinkedHashSet<>();
        public final Set<String> kicked = new LinkedHashSet<>();
        public String roompwd = "";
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
        /** Ids of the users who shielded it: their feeds leave it out. */
        public final Set<String> shieldedBy = new LinkedHashSet<>();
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

    // --- live room extras (BarrageAndShare.java) ---
    /** Every share of a live room, in the order made. */
    public final List<BarrageAndShare.Share> roomShares = new ArrayList<>();

    // ---- hosting a live (Hosting.java) ----

    /** The quick phrases a room's viewers can send (live/getRoomInfo.ashx): none, or three and more. */
    public final List<String> quickWords = new ArrayList<>();
    /** Each anchor's room managers: anchor id -> manager ids. */
    public final Map<String, Set<String>> managers = new LinkedHashMap<>();
    /** Every PK asked for (Pk.java), and how long a started one lasts. */
    public final List<Pk.Match> pks = new ArrayList<>();
    public int pkSeconds = 300;

    // ---- moments' pictures, reports, profile labels (uploads kept and served) ----

    /** A report of userid against touid, with its pictures' URLs. */
    public static class Report {
        public String userid;
        public String touid;
        public String summary;
        public String details;
        public final List<String> pics = new ArrayList<>();
    }

    public final List<Report> reports = new ArrayList<>();
    /** The labels the profile's label editor offers, by label type ("1" topic ... "5" tag). */
    public final Map<String, List<String>> labels = new LinkedHashMap<>();
    /** The songs the anchors' music search finds (Music.java). */
    public final List<Music.Song> songs = new ArrayList<>();
    /** Files the app uploaded, by the path they are served under ("uploads/1.jpg"). */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The server's own URL, ending in "/". */
    public String baseUrl = "";

    /** Keeps an uploaded file and answers the URL it is served under. */
    public synchronized String keep(byte[] content, String filename) {
        int dot = filename.lastIndexOf('.');
        String path = "uploads/" + (uploads.size() + 1) + (dot < 0 ? "" : filename.substring(dot).toLowerCase());
        uploads.put(path, content);
        return baseUrl + path;
    }

    // ---- watching a room (Watching.java) ----
    /** The room chat lines viewers reported, in order. */
    public final List<Watching.ChatLine> roomChats = new ArrayList<>();

    // --- wallet (Wallet.java) and items (Items.java) ---
    /** Withdrawals, deposits and purchases, in the order made. */
    public final List<Wallet.Entry> walletEntries = new ArrayList<>();
    /** Dress-up kinds and items; per user, the item worn of each kind (type -> pretend id). */
    public final List<Items.PretendType> pretendTypes = new ArrayList<>();
    public final List<Items.Pretend> pretends = new ArrayList<>();
    public final Map<String, Map<String, String>> pretendsWorn = new LinkedHashMap<>();
    /** Seats on sale; per user, the seats bought (seat id -> valid until, ms) and the one worn. */
    public final List<Items.Seat> seats = new ArrayList<>();
    public final Map<String, Map<String, Long>> seatsOwned = new LinkedHashMap<>();
    public final Map<String, String> seatWorn = new LinkedHashMap<>();
    /** The rich levels, from the lowest. */
    public final List<Items.RichLevel> richLevels = new ArrayList<>();

    // ---- room extras (RoomExtras.java): guards, fans teams, red packets ----
    /** Who guards whom, at which level, until when. */
    public final List<RoomExtras.Guard> guards = new ArrayList<>();
    /** Each anchor's fans team: the members' ids in the order they joined. */
    public final Map<String, List<String>> fansTeams = new LinkedHashMap<>();
    /** What joining a fans team costs, in coins (diamand). */
    public long fansTeamPrice = 100;
    /** The red packets sent in rooms, and how long an undelayed one waits before it is shared out. */
    public final List<RoomExtras.Redbag> redbags = new ArrayList<>();
    public long redbagSeconds = 10;

    // ---- room gifts (RoomGifts.java): first charge, special bags, login gifts, watching and live tasks ----
    /** What each user has paid in, in yuan (only the billing service adds to it: it stays unpaid). */
    public final Map<String, Long> recharged = new LinkedHashMap<>();
    /** The first-charge tiers, and the special gift bags of Monday to Thursday and the weekend. */
    public final List<RoomGifts.ChargeTier> firstCharge = new ArrayList<>();
    public final List<RoomGifts.SpecialBag> specialBags = new ArrayList<>();
    /** The login gifts of a new account's days 1 to 3: day -> gift id -> count. */
    public final Map<Integer, Map<String, Integer>> loginGifts = new LinkedHashMap<>();
    /** The watching tasks of a day, in order. */
    public final List<RoomGifts.WatchTask> watchTasks = new ArrayList<>();
    /** The anchors' live tasks of a day, in order (be live for minutes). */
    public final List<RoomGifts.WatchTask> liveTasks = new ArrayList<>();
    /** What each user took or finished: free gifts and tasks by day, login gift days. */
    public final Map<String, Set<String>> giftsTaken = new LinkedHashMap<>();
    /** The rooms' activities: the lucky draw ones (the carousel) and the others; the lucky package on sale. */
    public final List<RoomGifts.Activity> drawActivities = new ArrayList<>();
    public final List<RoomGifts.Activity> roomActivities = new ArrayList<>();
    public RoomGifts.LuckyPackage luckyPackage;
    /** The lucky draw wheels by type (1 tickets, 2 coins), and each user's tickets. */
    public final Map<Integer, RoomGifts.Wheel> wheels = new LinkedHashMap<>();
    public final Map<String, Long> luckyTickets = new LinkedHashMap<>();


    // ---- voice rooms (Voice.java) ----

    /** The titles the server suggests to an anchor going live (getPublishUrl's livetitle list, before the anchor's own). */
    public final List<String> liveTitles = new ArrayList<>(List.of("来聊聊天吧", "今晚一起唱歌", "交个朋友"));
    /** The seats of each voice live, by its live log id (LiveRooms.logId). */
    public final Map<String, List<Voice.Seat>> voiceSeats = new LinkedHashMap<>();

    // ---- settings, attestation, anchor study, web games, sign-in (Settings.java, Attestation.java) ----

    /** Feedback sent from the settings screen, in the order sent. */
    public final List<Settings.Feedback> feedbacks = new ArrayList<>();

    /** The private messages each non-VIP user has sent, by receiver (Chat.java). */
    public final Map<String, Map<String, Integer>> freeMessages = new LinkedHashMap<>();

    /** Who signed up with whose invitation, in the order signed up (Invites.java). */
    public final List<Invites.Invite> invites = new ArrayList<>();
    /** The guilds an anchor may join, and each user's real-name and anchor attestation, by user id. */
    public final List<Attestation.Guild> guilds = new ArrayList<>();
    public final Map<String, Attestation.RealName> realNames = new LinkedHashMap<>();
    public final Map<String, Attestation.AnchorAuth> anchorAuths = new LinkedHashMap<>();

    /** The anchors' study videos and the web games, in the order added. */
    public final List<Study.Video> studyVideos = new ArrayList<>();
    public final List<Games.Game> games = new ArrayList<>();

    /** Accounts signed in with a WeChat / QQ account: the platform's openid -> user id. */
    public final Map<String, String> openIds = new LinkedHashMap<>();

}
