/*
 * Two static string slots shared by the whole process; clearCache resets both to null.
 */
package com.jalnero.NewAsynTask;

public class JsonCache {

    public static String PRODUCT_CACHE = null;
    public static String CATEGORIY_CACHE = null;

    public static void clearCache() {
        PRODUCT_CACHE = null;
        CATEGORIY_CACHE = null;
    }
}
