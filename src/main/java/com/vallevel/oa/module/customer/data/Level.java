/*
 * Plain holder pairing an id and a code with display text.
 */
package com.vallevel.oa.module.customer.data;

public class Level {

    public String id;
    public String code;
    public String text;
}
