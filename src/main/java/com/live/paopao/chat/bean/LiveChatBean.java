/*
 * Holds one chat message of a live room as a plain data object. It carries sender details such as
 * name, levels, roles and membership markers, the message text, optional gift, game and style
 * data, and boolean flags that mark what kind of message it is. The class has only getters and
 * setters, so any rule about which fields go together lives with the code that builds and reads
 * it. The three long constructors fill the same fields in one call and differ only in whether they
 * also set type or id. The no-argument constructor leaves every field at its default: all boolean
 * flags false, type 0, clickable true and every object field null.
 */
package com.live.paopao.chat.bean;

public class LiveChatBean {
	private String username;
	private String msg_context;
	/**
	 * An int, unlike livelevel and the role markers, which are strings; 0 until set.
	 */
	private int UserLevel;
	private String isGuard; // 是否为守护
	private boolean isSysFollow = false; //是否为关注消息
	/**
	 * When true, the gift fields below describe the gift, but nothing here makes them agree, so a
	 * caller may set the flag without them or the reverse.
	 */
	private boolean isGift = false;
	private String giftname;
	private String gifturl;
	/**
	 * The gift count is held as text, so a reader that needs a number must parse it.
	 */
	private String giftnum;
	private String giftid;
	private boolean isSystem = false;
	private boolean isgonggao = false;// 是否为公告
	private boolean isurl = false; // 是否为链接
	/**
	 * Like the other boolean kind flags, this one starts false, and several may be true at once
	 * because no code here keeps them exclusive.
	 */
	private boolean isdanmu = false;
	private String fromid; // 消息来源
	private boolean isfollowmsg = false; //关注消息
	/**
	 * Role and membership markers such as this one are strings, not booleans, so readers compare
	 * text values, and each is null until set.
	 */
	private String ismanage; //是否为房管
	private String livelevel; // 直播等级
	private String  iscompany ; // 是否为企业
	private String hideState; // 是否开启隐身
	/**
	 * Text that goes with the isfollowmsg flag; the two are set on their own and nothing keeps
	 * them in step.
	 */
	private String followmsg;
	private String fansteamname;//铁杆粉团名称
	private String isfansteam;//用户是否为铁杆粉
	private String atStr; // 艾特用户名
	private boolean isredbag = false; // 是否为红包提醒
	private GameMsg gameMsg; //游戏消息
	private String isvip;
	/**
	 * Only the constructor ending in an int parameter sets this; the others leave it 0.
	 */
	private int type = 0;// 消息类型
	/**
	 * Public, with no accessor, and set by no constructor, so it stays true unless a caller
	 * assigns it directly.
	 */
	public boolean clickable = true; //是否可以点击，默认true

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	/**
	 * Boolean getters put is before the field name, which gives doubled names such as isIsredbag.
	 * isSysFollow, isSystem and isGift instead drop their own is prefix in both getter and setter
	 * (isGift, setGift).
	 */
	public boolean isIsredbag() {
		return isredbag;
	}

	public void setIsredbag(boolean isredbag) {
		this.isredbag = isredbag;
	}

	public boolean isSysFollow() {
		return isSysFollow;
	}

	public void setSysFollow(boolean isSysFollow) {
		this.isSysFollow = isSysFollow;
	}

	public String getIsfansteam() {
		return isfansteam;
	}

	public void setIsfansteam(String isfansteam) {
		this.isfansteam = isfansteam;
	}

	public String getFansteamname() {
		return fansteamname;
	}

	public void setFansteamname(String fansteamname) {
		this.fansteamname = fansteamname;
	}

	public String getLivelevel() {
		return livelevel;
	}

	public void setLivelevel(String livelevel) {
		this.livelevel = livelevel;
	}

	public String getIsmanage() {
		return ismanage;
	}

	public void setIsmanage(String ismanage) {
		this.ismanage = ismanage;
	}

	public boolean isIsfollowmsg() {
		return isfollowmsg;
	}

	public void setIsfollowmsg(boolean isfollowmsg) {
		this.isfollowmsg = isfollowmsg;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public boolean isIsdanmu() {
		return isdanmu;
	}

	public void setIsdanmu(boolean isdanmu) {
		this.isdanmu = isdanmu;
	}

	public boolean isIsurl() {
		return isurl;
	}

	public void setIsurl(boolean isurl) {
		this.isurl = isurl;
	}

	public boolean isIsgonggao() {
		return isgonggao;
	}

	public void setIsgonggao(boolean isgonggao) {
		this.isgonggao = isgonggao;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	public int getUserLevel() {
		return UserLevel;
	}

	public void setUserLevel(int userLevel) {
		UserLevel = userLevel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMsg_context() {
		return msg_context;
	}

	public void setMsg_context(String msg_context) {
		this.msg_context = msg_context;
	}

	public String getIsGuard() {
		return isGuard;
	}

	public void setIsGuard(String isGuard) {
		this.isGuard = isGuard;
	}

	public boolean isGift() {
		return isGift;
	}

	public void setGift(boolean isGift) {
		this.isGift = isGift;
	}

	public String getGiftname() {
		return giftname;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public String getGifturl() {
		return gifturl;
	}

	public void setGifturl(String gifturl) {
		this.gifturl = gifturl;
	}

	public String getGiftnum() {
		return giftnum;
	}

	public void setGiftnum(String giftnum) {
		this.giftnum = giftnum;
	}

	public String getGiftid() {
		return giftid;
	}

	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

	public String getIscompany() {
		return iscompany;
	}

	public void setIscompany(String iscompany) {
		this.iscompany = iscompany;
	}

	/**
	 * The accessors spell it Hidestate while the field is hideState, so code that pairs fields
	 * with getters by name sees two different spellings.
	 */
	public String getHidestate() {
		return hideState;
	}

	public void setHidestate(String hideState) {
		this.hideState = hideState;
	}

	public String getFollowmsg() {
		return followmsg;
	}

	public void setFollowmsg(String followmsg) {
		this.followmsg = followmsg;
	}

	public String getAtStr() {
		return atStr;
	}
	public void setAtStr(String atStr) {
		this.atStr = atStr;
	}
	/**
	 * Null unless set here or through one of the long constructors.
	 */
	public GameMsg getGameMsg() {
		return gameMsg;
	}
	public void setGameMsg(GameMsg gameMsg) {
		this.gameMsg = gameMsg;
	}
	/**
	 * Game payload that rides inside a chat message. Its fields are public and also have getters
	 * and setters, so callers may use either.
	 */
	public static class GameMsg{
		public String msg;
		public String icourl;
		public String gametype;
		public String gameid;

		/**
		 * Leaves all four fields null, for callers that fill them afterwards.
		 */
		public GameMsg() {
		}

		/**
		 * Arguments follow the order msg, icourl, gametype, gameid. All are strings, so two passed
		 * in swapped order still compile.
		 */
		public GameMsg(String msg,String icourl,String gametype,String gameid) {
			this.msg = msg;
			this.icourl = icourl;
			this.gametype = gametype;
			this.gameid = gameid;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getIcourl() {
			return icourl;
		}

		public void setIcourl(String icourl) {
			this.icourl = icourl;
		}

		public String getGametype() {
			return gametype;
		}

		public void setGametype(String gametype) {
			this.gametype = gametype;
		}

		public String getGameid() {
			return gameid;
		}

		public void setGameid(String gameid) {
			this.gameid = gameid;
		}
	}

	/**
	 * Set only by setId or by the constructor whose last parameter is a String id; the other
	 * constructors leave it null.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LiveChatBean() {
		super();
	}
	/**
	 * Sets every field except type, id, specialeffects, qipao, monthTag, weekTag and clickable.
	 * Afterwards type is 0, clickable true and the rest null. Callers must pass arguments in list
	 * order, which differs from the assignment order below: isfansteam comes before fansteamname
	 * here.
	 */
	public LiveChatBean(String username, String msg_context, int userLevel,
			String isGuard, boolean isGift, String giftname, String gifturl,
			String giftnum, String giftid, boolean isSystem, boolean isgonggao,
			boolean isurl, boolean isdanmu, String fromid,boolean isfollowmsg, String ismanage, String livelevel, String iscompany, String hideState,String followmsg
			,String isfansteam,String fansteamname, boolean isSysFollow ,String atStr, GameMsg gameMsg, boolean isredbag, String isvip) {
		super();
		this.username = username;
		this.msg_context = msg_context;
		UserLevel = userLevel;
		this.isGuard = isGuard;
		this.isGift = isGift;
		this.giftname = giftname;
		this.gifturl = gifturl;
		this.giftnum = giftnum;
		this.giftid = giftid;
		this.isSystem = isSystem;
		this.isgonggao = isgonggao;
		this.isurl = isurl;
		this.isdanmu = isdanmu;
		this.fromid = fromid;
		this.isfollowmsg = isfollowmsg;
		this.ismanage = ismanage;
		this.livelevel = livelevel;
		this.iscompany = iscompany;
		this.hideState = hideState;
		this.followmsg = followmsg;
		this.fansteamname = fansteamname;
		this.isfansteam = isfansteam;
		this.isSysFollow = isSysFollow;
		this.atStr = atStr;
		this.isredbag = isredbag;
		this.gameMsg = gameMsg;
		this.isvip = isvip;
	}


	/**
	 * Same as the constructor above plus a trailing int that sets type. With 28 arguments, an int
	 * last argument selects this overload.
	 */
	public LiveChatBean(String username, String msg_context, int userLevel,
						String isGuard, boolean isGift, String giftname, String gifturl,
						String giftnum, String giftid, boolean isSystem, boolean isgonggao,
						boolean isurl, boolean isdanmu, String fromid,boolean isfollowmsg, String ismanage, String livelevel, String iscompany, String hideState,String followmsg
			,String isfansteam,String fansteamname, boolean isSysFollow ,String atStr, GameMsg gameMsg, boolean isredbag, String isvip, int type) {
		super();
		this.username = username;
		this.msg_context = msg_context;
		UserLevel = userLevel;
		this.isGuard = isGuard;
		this.isGift = isGift;
		this.giftname = giftname;
		this.gifturl = gifturl;
		this.giftnum = giftnum;
		this.giftid = giftid;
		this.isSystem = isSystem;
		this.isgonggao = isgonggao;
		this.isurl = isurl;
		this.isdanmu = isdanmu;
		this.fromid = fromid;
		this.isfollowmsg = isfollowmsg;
		this.ismanage = ismanage;
		this.livelevel = livelevel;
		this.iscompany = iscompany;
		this.hideState = hideState;
		this.followmsg = followmsg;
		this.fansteamname = fansteamname;
		this.isfansteam = isfansteam;
		this.isSysFollow = isSysFollow;
		this.atStr = atStr;
		this.isredbag = isredbag;
		this.gameMsg = gameMsg;
		this.isvip = isvip;
		this.type = type;
	}


	/**
	 * Same as the first long constructor plus a trailing String that sets id. With 28 arguments, a
	 * null last argument can only match this overload, since an int cannot be null.
	 */
	public LiveChatBean(String username, String msg_context, int userLevel,
						String isGuard, boolean isGift, String giftname, String gifturl,
						String giftnum, String giftid, boolean isSystem, boolean isgonggao,
						boolean isurl, boolean isdanmu, String fromid,boolean isfollowmsg, String ismanage, String livelevel, String iscompany, String hideState,String followmsg
			,String isfansteam,String fansteamname, boolean isSysFollow ,String atStr, GameMsg gameMsg, boolean isredbag, String isvip, String id) {
		super();
		this.username = username;
		this.msg_context = msg_context;
		UserLevel = userLevel;
		this.isGuard = isGuard;
		this.isGift = isGift;
		this.giftname = giftname;
		this.gifturl = gifturl;
		this.giftnum = giftnum;
		this.giftid = giftid;
		this.isSystem = isSystem;
		this.isgonggao = isgonggao;
		this.isurl = isurl;
		this.isdanmu = isdanmu;
		this.fromid = fromid;
		this.isfollowmsg = isfollowmsg;
		this.ismanage = ismanage;
		this.livelevel = livelevel;
		this.iscompany = iscompany;
		this.hideState = hideState;
		this.followmsg = followmsg;
		this.fansteamname = fansteamname;
		this.isfansteam = isfansteam;
		this.isSysFollow = isSysFollow;
		this.atStr = atStr;
		this.isredbag = isredbag;
		this.gameMsg = gameMsg;
		this.isvip = isvip;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSpecialeffects() {
		return specialeffects;
	}

	public void setSpecialeffects(String specialeffects) {
		this.specialeffects = specialeffects;
	}

	public String getQipao() {
		return qipao;
	}

	public void setQipao(String qipao) {
		this.qipao = qipao;
	}

	/**
	 * These style fields and the two tags below are assigned by no constructor, so they are null
	 * after any constructor until their setters are called.
	 */
	private String specialeffects;//特效
	private String qipao;//气泡

	/**
	 * Written through setMontgTag and read through getMonthTag.
	 */
	private String monthTag;
	private String weekTag;

	public String getMonthTag() {
		return monthTag;
	}

	public void setMontgTag(String monthTag) {
		this.monthTag = monthTag;
	}

	public String getWeekTag() {
		return weekTag;
	}

	public void setWeekTag(String weekTag) {
		this.weekTag = weekTag;
	}
}
