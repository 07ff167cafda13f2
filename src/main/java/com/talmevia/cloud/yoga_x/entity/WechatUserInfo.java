package com.talmevia.cloud.yoga_x.entity;

/**
 * Answer of WeChat's sns/userinfo; the field names are its JSON keys.
 */
public class WechatUserInfo {
    private String openid;
    private String nickname;
    // 1 男, 2 女
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
