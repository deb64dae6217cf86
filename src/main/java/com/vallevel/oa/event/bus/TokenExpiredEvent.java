/*
 * Empty marker class; posting it conveys nothing beyond its type.
 */
package com.vallevel.oa.event.bus;

public class TokenExpiredEvent {
}
