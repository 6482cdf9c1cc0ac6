/*
 * Holds a flat set of String fields plus a ShareinfoBean, a list of WelcomewordsBean and a nested
 * Livetask, each behind a getter and setter with no logic. Every field is null until set, and no
 * value is converted or validated here.
 */
package com.live.paopao.bean;

import com.live.paopao.lives.bean.ShareinfoBean;
import com.live.paopao.lives.bean.WelcomewordsBean;

import java.util.List;

public class OpenLiveBean {
	private String            livelogid;
	/**
	 * Two status pairs, code/msg and rescode/resmsg, are stored separately. Nothing here relates
	 * them, so the caller chooses which pair to check.
	 */
	private String            code;
	private String            livestar;
	private String            userlevelimg;
	private String            livelevel;
	private String            userlevel;
	private ShareinfoBean     shareinfo;
	private String            rescode;
	private String            resmsg;
	private String            msg;
	/**
	 * The getter returns this same list object, so changes through it alter the bean.
	 */
	private List<WelcomewordsBean> welcomewords;
	private String            roomtype;
	private String            quality;
	/**
	 * roompwd is stored as a plain String, like every other field here.
	 */
	private String            roompwd;
	private String            publishurl;
	private String            taskurl;
	/**
	 * Null until setLivetask is called; callers must check it before reading hasfinish or
	 * taskinfo.
	 */
	private Livetask livetask;

	/**
	 * taskInfo and Livetask expose public fields with no accessors, unlike the outer class.
	 * nextmustcount is a string, so any count comparison needs a parse.
	 */
	public static class taskInfo {
		public String taskid;
		public String nextmustcount;
	}

	/**
	 * hasfinish is a raw string, and taskinfo stays null when it was never filled.
	 */
	public static class Livetask {
		public String hasfinish;
		public List<taskInfo> taskinfo;
	}


	public String getQuality() {
		return quality;
	}

	public void setQuality( String quality ) {
		this.quality = quality;
	}

	public String getTaskurl() {
		return taskurl;
	}

	public void setTaskurl( String taskurl ) {
		this.taskurl = taskurl;
	}

	public String getPublishurl() {
		return publishurl;
	}

	public void setPublishurl( String publishurl ) {
		this.publishurl = publishurl;
	}

	public String getLivelogid() {
		return livelogid;
	}

	public void setLivelogid( String livelogid ) {
		this.livelogid = livelogid;
	}

	public String getLivestar() {
		return livestar;
	}

	public void setLivestar( String livestar ) {
		this.livestar = livestar;
	}

	public String getUserlevelimg() {
		return userlevelimg;
	}

	public void setUserlevelimg( String userlevelimg ) {
		this.userlevelimg = userlevelimg;
	}

	public String getLivelevel() {
		return livelevel;
	}

	public void setLivelevel(String livelevel) {
		this.livelevel = livelevel;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public void setUserlevel( String userlevel ) {
		this.userlevel = userlevel;
	}

	public ShareinfoBean getShareinfo() {
		return shareinfo;
	}

	public void setShareinfo( ShareinfoBean shareinfo ) {
		this.shareinfo = shareinfo;
	}

	public String getRescode() {
		return rescode;
	}

	public void setRescode( String rescode ) {
		this.rescode = rescode;
	}

	public String getResmsg() {
		return resmsg;
	}

	public void setResmsg( String resmsg ) {
		this.resmsg = resmsg;
	}

	public String getCode() {
		return code;
	}

	public void setCode( String code ) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg( String msg ) {
		this.msg = msg;
	}

	public List<WelcomewordsBean> getWelcomewords() {
		return welcomewords;
	}

	public void setWelcomewords( List<WelcomewordsBean> welcomewords ) {
		this.welcomewords = welcomewords;
	}

	public String getRoomtype() {
		return roomtype;
	}

	public void setRoomtype( String roomtype ) {
		this.roomtype = roomtype;
	}

	public String getRoompwd() {
		return roompwd;
	}

	public void setRoompwd( String roompwd ) {
		this.roompwd = roompwd;
	}


	public Livetask getLivetask() {
		return livetask;
	}

	public void setLivetask( Livetask livetask ) {
		this.livetask = livetask;
	}

}
