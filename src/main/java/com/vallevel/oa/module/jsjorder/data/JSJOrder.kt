/*
 * Serializable order row whose properties are all mutable with defaults, so a partly filled
 * payload still builds an object. createTime is a nullable Long defaulting to 0, and the amounts
 * are strings. The offer list and the transferred-order list stay null unless present.
 */
package com.vallevel.oa.module.jsjorder.data

import java.io.Serializable

/**
 * 商家报事订单（历史订单列表一行）。orderType 1 维修、2 装修；pcStatus 为订单状态码，pcStatusName 为其名称。
 */
class JSJOrder : Serializable {
    var id: String? = null
    var orderCode: String? = null
    var orderType: Int = 0
    var pcStatus: Int = 0
    var pcStatusName: String? = null
    var threeTypeName: String? = null
    var typeName: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
    var resourceName: String? = null
    var createTime: Long? = 0
    var orderTotalAmount: String? = null
    var deduction: String? = null
    var waitConfirmOfferView: List<Offer>? = null
    var staffOrderRelationViewList: ArrayList<JSJTransferedOrder>? = null

    /**
     * 待业主确认的报价，confirmStatus 0 为未确认
     */
    class Offer : Serializable {
        var confirmStatus: Int = 0
    }
}
