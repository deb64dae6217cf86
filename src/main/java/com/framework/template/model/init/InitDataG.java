/*
 * One node of the issue category tree, holding its id, shown value and parent id.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 问题分类，三级，顶级的parIssueCategoryId为-1
 */
public class InitDataG implements InitData, Serializable {
    public String issueCategoryId;
    public String issueCategoryValue;
    public String parIssueCategoryId;

    public InitDataG() {
    }
}
