/*
 * Plain holder for one user's id and name.
 */
package com.jallatro.order.module.order.model;

public class PostUsersInfo {
    public String userId;
    public String userName;
}
