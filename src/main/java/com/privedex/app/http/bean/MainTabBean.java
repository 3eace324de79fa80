/*
 * Model of one bottom tab: its title, the two image values for selected and unselected states, and
 * a read flag.
 */
package com.privedex.app.http.bean;

/**
 * 首页底部标签
 */
public class MainTabBean {
    private String title;
    private int selectImg;
    private int deselectImg;
    /**
     * Defaults to false; the three-argument constructor does not set it, so only setRead changes
     * it.
     */
    private boolean read;

    public MainTabBean() {
    }

    public MainTabBean(String title, int selectImg, int deselectImg) {
        this.title = title;
        this.selectImg = selectImg;
        this.deselectImg = deselectImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(int selectImg) {
        this.selectImg = selectImg;
    }

    public int getDeselectImg() {
        return deselectImg;
    }

    public void setDeselectImg(int deselectImg) {
        this.deselectImg = deselectImg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
