/*
 * Filled through setters with the mobile number, password, device id and client type. It is then
 * turned into the JSON body straight from its fields, since it has no getters.
 */
package com.talmevia.cloud.yoga_x.entity;

/**
 * Body of the register request.
 */
public class RegisterInfo {
    private String mobile;
    private String password;
    private String deviceId;
    private int clientType;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
