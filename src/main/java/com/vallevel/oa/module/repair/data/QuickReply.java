/*
 * Read-only holder of one reply text, with no setter.
 */
package com.vallevel.oa.module.repair.data;

/**
 * 快捷回复语
 */
public class QuickReply {

    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }
}
