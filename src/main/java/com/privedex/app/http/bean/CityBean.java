/*
 * Models one province with a list of its cities. Each city is wrapped in a CitysBean that holds
 * only its name, rather than being a plain string.
 */
package com.privedex.app.http.bean;

import java.util.List;

/**
 * 省和市
 */
public class CityBean {
    private String province;
    /**
     * Null until set. Callers must check it before iterating the cities.
     */
    private List<CitysBean> citys;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysBean> citys) {
        this.citys = citys;
    }

    public static class CitysBean {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
