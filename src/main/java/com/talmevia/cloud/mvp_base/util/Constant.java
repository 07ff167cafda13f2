/*
 * Shared constants: an image URL prefix, query suffixes, and integer sentinels.
 */
package com.talmevia.cloud.mvp_base.util;

public class Constant {
    public static final String IMG_PREFIX = "http://www.images.example";
    public static final String IMG_POSTFIX = "?imageMogr2/thumbnail/!300x300r";
    public static final String BLUR_IMG_POSTFIX = "?imageMogr2/blur/50x16";
    public static final int NO_LAYOUT = -1;           //当前view没有样式可用
    /**
     * PAGE_SIZE_STR and PAGE_SIZE hold the same value, once as text and once as an int.
     */
    public static final String PAGE_SIZE_STR = "0";
    public static final int PAGE_SIZE = 0;
    public static final int DEFAULT = -1;

}
