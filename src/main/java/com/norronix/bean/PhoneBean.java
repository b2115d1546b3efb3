/*
 * Holds a single mobile number. It is the element type when a search reply's data is a bare JSON
 * array of phone entries.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * A bare phone entry of an add-fans search reply that answers a plain array.
 */
public class PhoneBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
