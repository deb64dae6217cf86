/*
 * Data class for a possibly nested type whose fields are all nullable. typeManageViewList holds
 * children of the same shape. @Keep stops code shrinking from removing or renaming it.
 */
package com.vallevel.oa.module.jsjorder.data

import androidx.annotation.Keep
import com.vallevel.oa.bean.base.DataCheck

@Keep
data class JSJType(
        var id: String?,
        var name: String?,
        var parentId: String?,
        var imgUrl: String?,
        var orderType: String?,
        var typeManageViewList: List<JSJType>?,
        var oneTypeId: String?,
        var twoTypeId: String?,
        var threeTypeId: String?) : DataCheck()
