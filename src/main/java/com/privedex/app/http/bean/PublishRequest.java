/*
 * Wraps one list of integer employer ids for a publish request. The constructor and the setter
 * store the given list reference itself, not a copy.
 */
package com.privedex.app.http.bean;

import java.util.List;

public class PublishRequest {

    private List<Integer> employerId;

    public PublishRequest(List<Integer> employerId) {
        this.employerId = employerId;
    }

    public List<Integer> getEmployerId() {
        return employerId;
    }

    public void setEmployerId(List<Integer> employerId) {
        this.employerId = employerId;
    }
}
