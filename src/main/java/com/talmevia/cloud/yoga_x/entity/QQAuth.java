/*
 * Only setters exist. Callers fill the QQ profile fields and this device's id and client type one
 * by one. The JSON request body is then built from the private fields themselves, as Gson reads
 * them by reflection.
 */
package com.talmevia.cloud.yoga_x.entity;

/**
 * Body of the QQ login request: the QQ profile and this device.
 */
public class QQAuth {
    private String openId;
    private String nickName;
    private String headImgUrl;
    private int gender;
    private int clientType;
    private String deviceId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    // 1 男, 2 女
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
