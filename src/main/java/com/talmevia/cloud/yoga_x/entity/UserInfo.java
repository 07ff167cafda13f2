/*
 * Holds the member's profile and practice totals. The nickname, head image, gender and birthday
 * have setters, so a changed profile can be written back on the same object. totalPractice,
 * totalMinutes and totalCaloriel have getters only and come from the backend answer. Being
 * Serializable, the object can be put into an intent as a whole.
 */
package com.talmevia.cloud.yoga_x.entity;

import java.io.Serializable;

/**
 * The member's profile with the totals of the practice records. Carried to SettingActivity in an
 * intent, so Serializable.
 */
public class UserInfo implements Serializable {
    private String nickName;
    private String headImgUrl;
    // 1 男, 2 女
    private int gender;
    /**
     * Kept as the string the backend sends; nothing in this class parses it.
     */
    private String birthDay;
    private int totalPractice;
    private int totalMinutes;
    private int totalCaloriel;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public int getTotalPractice() {
        return totalPractice;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public int getTotalCaloriel() {
        return totalCaloriel;
    }
}
