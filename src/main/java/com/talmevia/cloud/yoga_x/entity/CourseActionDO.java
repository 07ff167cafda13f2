package com.talmevia.cloud.yoga_x.entity;

import java.io.Serializable;

/**
 * One action (pose) of a course; time in minutes.
 */
public class CourseActionDO implements Serializable {
    private String name;
    private int time;

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }
}
