/*
 * Carries one boolean flag, which is false until setRemove stores a value.
 */
package com.privedex.app.http.bean;

public class RemoveWxBean {
    private boolean isRemove;

    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }
}
