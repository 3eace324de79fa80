/*
 * Describes the aunt list screen as two lists: tabs and filter groups. Each tab is a field key
 * with a label, and each filter group has a field key, a label and its options. These options
 * carry an int value and an isSelf flag, unlike the string-valued options of AuntFilterBean. None
 * of the classes here implements Serializable or Parcelable, so they hold data only.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 阿姨列表的标签页和筛选项
 */
public class AuntListOptionBean {
    /**
     * Either list stays null until it is set, so callers must check before iterating.
     */
    private List<TabsBean> tabs;
    private List<FilterBean> filter;

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    public List<FilterBean> getFilter() {
        return filter;
    }

    public void setFilter(List<FilterBean> filter) {
        this.filter = filter;
    }

    public static class TabsBean {
        private String field;
        private String label;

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
    }

    public static class FilterBean {
        private String field;
        private String label;
        /**
         * Options for this group. The list is null until set.
         */
        private List<DataBean> data;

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String label;
            /**
             * Numeric option value. An unset value and a real value of 0 both read as 0.
             */
            private int value;
            private boolean isSelf;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            /**
             * Reads the isSelf flag. Prefixing the field name isSelf with "is" gives the doubled
             * form, and renaming either side changes the property name that accessor-based tools
             * derive.
             */
            public boolean isIsSelf() {
                return isSelf;
            }

            public void setIsSelf(boolean isSelf) {
                this.isSelf = isSelf;
            }
        }
    }
}
