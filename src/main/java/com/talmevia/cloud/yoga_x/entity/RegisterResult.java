/*
 * Carries the mobile number that the register answer returns, read through getMobile.
 */
package com.talmevia.cloud.yoga_x.entity;

public class RegisterResult {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
