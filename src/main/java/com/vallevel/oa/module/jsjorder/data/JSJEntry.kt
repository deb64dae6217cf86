/*
 * Serializable entry pairing type, id and name with a drawable resource icon.
 */
package com.vallevel.oa.module.jsjorder.data

import androidx.annotation.DrawableRes
import java.io.Serializable

class JSJEntry(val type: Int, val id: Int, val name: String, @field:DrawableRes var icon: Int) :
    Serializable
