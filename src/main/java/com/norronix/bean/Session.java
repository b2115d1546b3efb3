/*
 * Serializable holder of the values a login or registration answer carries: the token, the user id
 * and, after a login, the user record, which is written and read back with it as one object.
 */
package com.norronix.bean;

import java.io.Serializable;

/**
 * Login / registration session (data of userAuthUrl and userInsertUrl). It is cached as the
 * object file "user_session"; the token goes into every request header.
 */
public class Session implements Serializable {

    /**
     * Fixed at 1, so a cached session still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private String userId;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The user record that a login answers with; null after a registration. */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
