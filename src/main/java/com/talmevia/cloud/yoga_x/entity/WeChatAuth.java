package com.talmevia.cloud.yoga_x.entity;

/**
 * Answer of WeChat's sns/oauth2/access_token; the field names are its JSON keys.
 */
public class WeChatAuth {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
