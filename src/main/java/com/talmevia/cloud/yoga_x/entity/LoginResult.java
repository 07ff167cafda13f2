/*
 * Carries the token that the login answer returns, read through getToken.
 */
package com.talmevia.cloud.yoga_x.entity;

public class LoginResult {
    private String token;

    public String getToken() {
        return token;
    }
}
