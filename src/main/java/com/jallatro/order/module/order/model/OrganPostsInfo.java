/*
 * Tree node for an organisation post, shown in a multi-type list. The view type comes from level,
 * and subPosts holds the child posts.
 */
package com.jallatro.order.module.order.model;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.util.List;

public class OrganPostsInfo implements MultiItemEntity {
    public String postId;
    public String postCode;
    public String postName;
    public String parPostId;
    public String parPostName;
    public String organId;
    public String organName;
    public int level;

    public int postUserCount; // 岗位用户数
    public boolean isChecked;
    public List<OrganPostsInfo> subPosts; // 子岗位

    public OrganPostsInfo(){}

    /**
     * Copies the identity and count fields only. level, isChecked and subPosts keep their defaults
     * (0, false, null), so a copy reports item type 0 until level is set.
     */
    public OrganPostsInfo(OrganPostsInfo post){
        postId = post.postId;
        postCode = post.postCode;
        postName = post.postName;
        parPostId = post.parPostId;
        parPostName = post.parPostName;
        organId = post.organId;
        organName = post.organName;
        postUserCount = post.postUserCount;
    }

    @Override
    public int getItemType() {
        // The adapter chooses the row layout from this value, so level must be set before the item
        // is shown.
        return level;
    }
}
