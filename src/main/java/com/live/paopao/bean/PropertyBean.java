/*
 * Holds four Strings, bagid, bagimg, bagname and bagvalue, behind getters and setters only.
 * bagvalue is text, so any arithmetic must parse it first.
 */
package com.live.paopao.bean;

public class PropertyBean {
	private String bagid;
	private String bagimg;
	private String bagname;
	private String bagvalue;

	public String getBagimg() {
		return bagimg;
	}

	public void setBagimg( String bagimg ) {
		this.bagimg = bagimg;
	}

	public String getBagid() {
		return bagid;
	}

	public void setBagid( String bagid ) {
		this.bagid = bagid;
	}

	public String getBagname() {
		return bagname;
	}

	public void setBagname( String bagname ) {
		this.bagname = bagname;
	}

	public String getBagvalue() {
		return bagvalue;
	}

	public void setBagvalue( String bagvalue ) {
		this.bagvalue = bagvalue;
	}
}
