/*
 * Login event whose int code defaults to 200 unless one is given.
 */
package com.vallevel.oa.event.bus;

public class LoginStickyEvent {
    private int code = 200;

    public LoginStickyEvent() {
    }

    public LoginStickyEvent(int code) {
        this.code = code;
    }
}
