/*
 * Mutable house record. Every field is nullable and defaults to null except fullName, which is
 * non-null and starts empty.
 */
package com.vallevel.oa.module.jsjorder.data

import java.io.Serializable

/**
 * 业主的房屋（服务地址）：按电话查到或在房屋选择中选中，下单时随订单提交。
 */
class Resource : Serializable {
    var projectId: String? = null
    var projectName: String? = null
    var resourceId: String? = null
    var resourceName: String? = null
    var fullName: String = ""
    var contactId: String? = null
    var customerId: String? = null
    var customerName: String? = null
}
