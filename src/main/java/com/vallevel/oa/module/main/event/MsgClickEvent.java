/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package com.vallevel.oa.module.main.event;

public class MsgClickEvent {
}
