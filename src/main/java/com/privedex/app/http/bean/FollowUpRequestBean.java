/*
 * Holds one follow-up entry for an employer, as an int employer id and five strings, each with a
 * plain getter and setter. No field is validated or derived.
 */
package com.privedex.app.http.bean;

public class FollowUpRequestBean {
    /**
     * employerId : 0
     * followUpContent : string
     * followUpTime : string
     * contactMethod : string
     * followUpPhase : string
     * employerStatus : string
     */

    private int employerId;
    private String followUpContent;
    /**
     * Kept as text with no format enforced, so the caller decides the form of the time it stores.
     */
    private String followUpTime;
    private String contactMethod;
    /**
     * followUpPhase and employerStatus are free strings rather than fixed codes, so any value,
     * including null, is accepted.
     */
    private String followUpPhase;
    private String employerStatus;

    /**
     * Returns 0 when setEmployerId was never called, which callers cannot tell apart from a real
     * id of 0.
     */
    public int getEmployerId() {
        return employerId;
    }

    public void setEmployerId(int employerId) {
        this.employerId = employerId;
    }

    public String getFollowUpContent() {
        return followUpContent;
    }

    public void setFollowUpContent(String followUpContent) {
        this.followUpContent = followUpContent;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
    }

    public String getContactMethod() {
        return contactMethod;
    }

    public void setContactMethod(String contactMethod) {
        this.contactMethod = contactMethod;
    }

    public String getFollowUpPhase() {
        return followUpPhase;
    }

    public void setFollowUpPhase(String followUpPhase) {
        this.followUpPhase = followUpPhase;
    }

    public String getEmployerStatus() {
        return employerStatus;
    }

    public void setEmployerStatus(String employerStatus) {
        this.employerStatus = employerStatus;
    }
}
