/*
 * Holds one filter group for the aunt list: a field key, its label and the options under it. Each
 * DatasBean option has a label, a value, icon URLs for the normal and selected states, and a
 * select flag. Both classes are Serializable with a fixed serialVersionUID, so instances can be
 * put into a Bundle as Serializable values. When that happens, the datas list instance must itself
 * be serializable at runtime.
 */
package com.privedex.app.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阿姨列表的筛选项（getAuntOptionsUrl）
 */
public class AuntFilterBean implements Serializable {
    /**
     * Kept at 1. Changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String field;
    private String label;
    private List<DatasBean> datas;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String label;
        private String value;
        private String iconMpUrl;
        private String iconMpSelectedUrl;
        /**
         * Selection state that callers set. It is serialized with the other fields, so a passed
         * copy keeps its selection.
         */
        private boolean select;

        public DatasBean() {
        }

        /**
         * Builds an option with only a label. value and both icon URLs stay null, and select stays
         * false.
         */
        public DatasBean(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIconMpUrl() {
            return iconMpUrl;
        }

        public void setIconMpUrl(String iconMpUrl) {
            this.iconMpUrl = iconMpUrl;
        }

        public String getIconMpSelectedUrl() {
            return iconMpSelectedUrl;
        }

        public void setIconMpSelectedUrl(String iconMpSelectedUrl) {
            this.iconMpSelectedUrl = iconMpSelectedUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
