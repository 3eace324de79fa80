/*
 * Carries one integer id as an event payload; the no-argument constructor leaves it at 0.
 */
package com.privedex.app.http.bean;

/**
 * 某个阿姨的消息已读
 */
public class MsgReadEvent {
    private int auntId;

    public MsgReadEvent() {
    }

    public MsgReadEvent(int auntId) {
        this.auntId = auntId;
    }

    public int getAuntId() {
        return auntId;
    }

    public void setAuntId(int auntId) {
        this.auntId = auntId;
    }
}
