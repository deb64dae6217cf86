/*
 * Holds a single string constant, reachable anywhere as Constant.FOO.
 */
package com.vallevel.oa.module.jsjorder

object Constant {
    const val FOO = "foo"
}
