/*
 * Wrapper whose data is a whole Response envelope, which is parsed again from its JSON text.
 */
package com.norronix.bean;

/**
 * Outer wrapper whose data holds a whole Response envelope as JSON.
 */
public class Resp {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
