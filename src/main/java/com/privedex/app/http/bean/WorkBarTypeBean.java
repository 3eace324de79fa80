/*
 * Describes one service type for job posts, with an icon link, a colour slot and a select flag. It
 * implements Serializable so it can travel through Java serialization.
 */
package com.privedex.app.http.bean;

import java.io.Serializable;

/**
 * 招聘的服务类型
 */
public class WorkBarTypeBean implements Serializable {
    /**
     * A fixed serial version, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String serviceType;
    private String iconUrl;
    private int sjColor; //本地：随机颜色 0..4
    private boolean select;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSjColor() {
        return sjColor;
    }

    public void setSjColor(int sjColor) {
        this.sjColor = sjColor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
