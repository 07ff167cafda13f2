package com.talmevia.cloud.mvp_base.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Common helpers. init(Context) must be called once by the Application before any other method.
 */
public class CommonUtils {

    // 图片宽度缩略（七牛图片处理）
    private static final String IMG_WIDTH_POSTFIX = "?imageMogr2/thumbnail/";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Full address of an image at most width pixels wide. Stored addresses may be paths on the
     * image host ("/key"), which get Constant.IMG_PREFIX. Null or empty comes back unchanged.
     */
    public static String getImg(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return fullUrl(url) + IMG_WIDTH_POSTFIX + width + "x";
    }

    /**
     * Full address of an avatar thumbnail; null or empty comes back unchanged.
     */
    public static String getAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return fullUrl(url) + Constant.IMG_POSTFIX;
    }

    private static String fullUrl(String url) {
        return url.startsWith("http") ? url : Constant.IMG_PREFIX + url;
    }

    public static int getScreenWidth() {
        return sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
