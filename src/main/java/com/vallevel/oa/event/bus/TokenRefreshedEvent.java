/*
 * Token event whose int code defaults to 200 unless one is given.
 */
package com.vallevel.oa.event.bus;

public class TokenRefreshedEvent {
    private int code = 200;

    public TokenRefreshedEvent() {
    }

    public TokenRefreshedEvent(int code) {
        this.code = code;
    }
}
