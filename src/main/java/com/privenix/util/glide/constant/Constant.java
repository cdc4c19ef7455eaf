/*
 * Holds two constants: a cache folder name and the size 150,000,000.
 */
package com.privenix.util.glide.constant;

public class Constant {
    public static final String GLIDE_CACHE_DIR = "glide_cache";
    public static final int GLIDE_CACHE_SIZE = 1500 * 100 * 1000;
}
