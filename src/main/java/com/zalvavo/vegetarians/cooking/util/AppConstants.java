/*
 * Holds fixed app-wide values behind getters on one shared INSTANCE: a request code, two category
 * numbers, a toolbar-title key, a source key and a path separator.
 */
package com.zalvavo.vegetarians.cooking.util;

public final class AppConstants {

    /**
     * Sent with startActivityForResult when a recipe opens; results must be matched against this
     * same value.
     */
    private static final int requestCode = 1003;
    /**
     * The menu puts these values under "topic_category".
     */
    private static final int veganCategory = 0;
    private static final int vegetarianCategory = 1;
    private static final String toolbarTitleKey = "toolbar_title";
    private static final String sourceKey = "from_titaho";
    private static final String separator = "/";


    public final static AppConstants INSTANCE = new AppConstants();
    private AppConstants() {
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public final String getSourceKey() {
        return sourceKey;
    }

    public final String getSeparator() {
        return separator;
    }

    public final String getToolbarTitleKey() {
        return toolbarTitleKey;
    }

    public final int getVeganCategory() {
        return veganCategory;
    }

    public final int getVegetarianCategory() {
        return vegetarianCategory;
    }
}
