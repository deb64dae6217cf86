/*
 * Data class for a service scope with ids and mutable selection.
 */
package com.vallevel.oa.module.jsjorder.data

data class JSJService(
        var scopeName: String,
        var id: String,
        var typeId: String,
        var selected: Boolean)
