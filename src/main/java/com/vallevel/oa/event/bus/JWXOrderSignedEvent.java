/*
 * Event holding a String id, which stays null when the no-arg constructor is used.
 */
package com.vallevel.oa.event.bus;

public class JWXOrderSignedEvent {
    private String id;

    public JWXOrderSignedEvent() {
    }

    public JWXOrderSignedEvent(String id) {
        this.id = id;
    }
}
