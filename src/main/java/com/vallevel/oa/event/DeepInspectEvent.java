/*
 * Empty marker class; its type is the only information it carries.
 */
package com.vallevel.oa.event;

public class DeepInspectEvent {
}
