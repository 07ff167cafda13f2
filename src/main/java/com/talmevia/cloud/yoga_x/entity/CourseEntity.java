/*
 * Holds one course as read from the backend: its identity and texts, its cover, play and video
 * addresses, its duration, calorie count and number of people, and its ordered actions. Only
 * getters exist, so the values are filled in when the JSON answer is read and are only read
 * afterwards. Being Serializable, the whole object can travel in an intent, and that includes the
 * action list, whose CourseActionDO elements are Serializable as well.
 */
package com.talmevia.cloud.yoga_x.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course: time in minutes, calorie in kcal, peopleNumber who practised it, and its actions.
 * Carried to CourseActivity in an intent, so Serializable.
 */
public class CourseEntity implements Serializable {
    private String id;
    private String name;
    private String summary;
    private String courseCoverUrl;
    private String coursePlayUrl;
    private String videoUrl;
    private int time;
    private int calorie;
    private int peopleNumber;
    private ArrayList<CourseActionDO> courseActionDOList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public String getCoursePlayUrl() {
        return coursePlayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getTime() {
        return time;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public ArrayList<CourseActionDO> getCourseActionDOList() {
        return courseActionDOList;
    }
}
