/*
 * Empty presenter bound to WXEntryActivity through the base presenter's type parameter.
 */
package com.talmevia.cloud.yoga_x.wxapi;

import com.talmevia.cloud.mvp_base.presenter.BasePresenter;

public class WechatPresenter extends BasePresenter<WXEntryActivity> {

}
