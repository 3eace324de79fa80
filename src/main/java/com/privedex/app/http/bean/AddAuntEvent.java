/*
 * Carries a switch between add-aunt steps: position is the step index to show, and click records
 * whether a tap caused the switch.
 */
package com.privedex.app.http.bean;

/**
 * 添加阿姨各步骤之间的切换
 */
public class AddAuntEvent {
    private int position;
    private boolean click;

    /**
     * Defaults are position 0 and click false.
     */
    public AddAuntEvent() {
    }

    public AddAuntEvent(int position, boolean click) {
        this.position = position;
        this.click = click;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
