/*
 * Carries one login flag. The no-arg constructor leaves it false, and the other constructor sets
 * it directly.
 */
package com.privedex.app.http.bean;

public class LoginEvent {
    private boolean login;

    public LoginEvent() {
    }

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
