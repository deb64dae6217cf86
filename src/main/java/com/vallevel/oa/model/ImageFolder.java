/*
 * A serializable image folder holding a name, a path, a cover image and a list of images. Two
 * folders are equal when their paths and names match ignoring case, and hashCode folds case the
 * same way so equal folders hash alike.
 */
package com.vallevel.oa.model;

import com.vallevel.oa.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * ignoreCaseHash(path) + ignoreCaseHash(name);
    }

    /**
     * Applies String.hashCode's base-31 polynomial to case-folded characters, and null yields 0.
     * For example, "Ab" gives 31*97 + 98 = 3105. Uppercasing and then lowercasing each character
     * matches how equalsIgnoreCase compares characters.
     */
    private static int ignoreCaseHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }
}
