// Stand-in for AMap's InputtipsQuery (com.amap.api.services.help, AMap search SDK: a map search server):
// the keyword and, optionally, the city to search in.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String mKeyword;
    private final String mCity;
    private boolean mCityLimit;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }

    public void setCityLimit(boolean cityLimit) {
        mCityLimit = cityLimit;
    }

    public boolean getCityLimit() {
        return mCityLimit;
    }
}
