/*
 * Read-only pair; with no setters or constructor, both fields stay null unless parsing fills them.
 */
package com.vallevel.oa.bean;

/**
 * 报事报修的问题渠道（/xt-proxy-api/gd/dict/getProblemFrom 的一项）：name 显示，value 提交
 */
public class ProblemChannelBean {
    private String name;
    private String value;

    public String getName() { return name; }

    public String getValue() { return value; }
}
