/*
 * Describes one home menu entry by its key, display name and icon string.
 */
package com.privedex.app.http.bean;

/**
 * 菜单
 */
public class HomeMenuBean {
    private String modelKey;
    private String modelName;
    private String modelIcon;
    /**
     * Int flag rather than boolean, so callers compare it to a value. An unset field reads as 0.
     */
    private int isDisabled;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelIcon() {
        return modelIcon;
    }

    public void setModelIcon(String modelIcon) {
        this.modelIcon = modelIcon;
    }

    public int getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(int isDisabled) {
        this.isDisabled = isDisabled;
    }
}
