/*
 * Empty Serializable type holding only a serialVersionUID and no fields.
 */
package com.norronix.addfans.bean;

import java.io.Serializable;

public class LuckyMoney implements Serializable {

	private static final long serialVersionUID = -4175994780937263146L;

}
