/*
 * Adds a photo-deletion callback, keyed by request code and AttrValue, to the base operation-view
 * contract.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.value.AttrValue;

/**
 * @描述 PhotoViewListener - 用于删除照片
 */
public interface PhotoViewListener extends BaseActOperViewListener {
    void deletePhotos(int requestCode, AttrValue attrValue);
}
