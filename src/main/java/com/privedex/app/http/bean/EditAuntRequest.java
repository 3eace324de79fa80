/*
 * Wraps one EditAuntRequestBean under the aunt property, with a plain getter and setter.
 */
package com.privedex.app.http.bean;

public class EditAuntRequest {
    private EditAuntRequestBean aunt;

    public EditAuntRequestBean getAunt() {
        return aunt;
    }

    public void setAunt(EditAuntRequestBean aunt) {
        this.aunt = aunt;
    }
}
