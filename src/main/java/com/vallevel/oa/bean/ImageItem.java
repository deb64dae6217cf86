/*
 * Picked image whose equality rests only on path, ignoring case; name plays no part.
 */
package com.vallevel.oa.bean;

import java.io.Serializable;

/**
 * 选图器里的一张图片(本地路径);ImageGridActivity 以 extra_result_items 返回其列表。
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;

    /** 路径相同即为同一张图片 */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            // An item whose path is null is not equal to anything, not even itself.
            return path != null && path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Lowercases the path to agree with equalsIgnoreCase, so equal items share a hash.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
