/*
 * Gson-mapped serializable order whose property names differ from the JSON keys. For example,
 * "orderNo" fills orderCode and "totalAmount" fills orderTotalAmount. createTime starts at 0 until
 * set.
 */
package com.vallevel.oa.module.jsjorder.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JSJTransferedOrder : Serializable {
    @SerializedName("creatTime") var createTime: Long? = 0
    @SerializedName("orderNo") var orderCode: String? = null
    @SerializedName("deductType") var deduction: String? = null
    @SerializedName("pcStatusName") var pcStatusName: String? = null

    @SerializedName("totalAmount") var orderTotalAmount: String? = null
}
