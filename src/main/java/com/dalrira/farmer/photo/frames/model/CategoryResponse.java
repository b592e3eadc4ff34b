/*
 * Holds the category answer's list under the key subCategory, with each item a SubCategory; it has
 * a getter only.
 */
package com.dalrira.farmer.photo.frames.model;

import java.util.List;

public class CategoryResponse {
    private List<SubCategory> subCategory;

    public List<SubCategory> getSubCategory() {
        return subCategory;
    }
}
