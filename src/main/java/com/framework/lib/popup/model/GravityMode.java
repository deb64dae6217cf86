package com.framework.lib.popup.model;

/**
 * 弹窗相对锚点的对齐方式: RELATIVE_TO_ANCHOR 放在锚点之外(如 BOTTOM 即锚点下方), ALIGN_TO_ANCHOR_SIDE 与锚点的边对齐.
 */
public enum GravityMode {
    RELATIVE_TO_ANCHOR,
    ALIGN_TO_ANCHOR_SIDE
}
