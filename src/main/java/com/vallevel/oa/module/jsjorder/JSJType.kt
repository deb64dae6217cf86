/*
 * Enumerates ten fixed item kinds, grouped in source as four, four, two.
 */
package com.vallevel.oa.module.jsjorder

enum class JSJType {
    ITEM_XFZX,
    ITEM_JGFX,
    ITEM_FWWX,
    ITEM_JDWX,

    ITEM_CJAZ,
    ITEM_YLLH,
    ITEM_ZNJJ,
    ITEM_SNHB,

    ITEM_GZ,
    ITEM_SQGZ
}
