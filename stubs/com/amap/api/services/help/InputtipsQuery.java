// Stand-in for AMap's InputtipsQuery (com.amap.api.services.help, AMap search SDK: a map search server):
// the keyword to search for (the city only weights the real server's ranking; the stand-in's list is small).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String mKeyword;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
