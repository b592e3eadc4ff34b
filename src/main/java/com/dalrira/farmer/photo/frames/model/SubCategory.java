/*
 * One sub-category of the category answer; subCatName matches the JSON key and is the text each
 * list row shows.
 */
package com.dalrira.farmer.photo.frames.model;

public class SubCategory {
    private String subCatName;

    public String getSubCatName() {
        return subCatName;
    }
}
