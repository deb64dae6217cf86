/*
 * A community position; entries link to their parent through upPositionID to form a tree, and
 * nodeType tells nodes from leaves.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 小区位置，按upPositionID组成树
 */
public class InitDataF implements InitData, Serializable {
    public String positionId;
    public String positionName;
    public String upPositionID; // 上级位置Id
    public int nodeType = -1; // -1 未知，0 节点，1 叶子

    public InitDataF() {
    }

}
