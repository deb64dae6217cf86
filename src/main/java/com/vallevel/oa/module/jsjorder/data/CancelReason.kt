/*
 * Serializable cancel reason; its remarks and selection flag can change after creation.
 */
package com.vallevel.oa.module.jsjorder.data

import java.io.Serializable

class CancelReason(val id: String, val cancelReason: String, var remarks: String, var isSelect: Boolean) :
    Serializable
