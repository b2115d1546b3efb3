/*
 * Serializable bean for one wallet record. It is filled through its setters and can be passed
 * whole as a Serializable extra.
 */
package com.norronix.wallet.bean;

import java.io.Serializable;

/**
 * One wallet record of the user (RecordFetcher): a recharge, a spend or a withdrawal. score is the
 * change of points (+ or -, 100 points = 1 yuan), amount the same in yuan; createDate is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class Record implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String title;
	/**
	 * Signed int, so a negative value is an outgoing record.
	 */
	private int score;
	/**
	 * Kept as the server's text and not parsed here, so no rounding happens on the client.
	 */
	private String amount;
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
