/*
 * A single-method callback; implementers supply the retry action themselves.
 */
package com.talmevia.cloud.mvp_base.util;

/**
 * 当加载错误时,点击重试的监听器
 */

public interface OnReloadListener {
    void onReload();
}
