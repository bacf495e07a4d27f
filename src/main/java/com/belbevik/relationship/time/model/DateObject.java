package com.belbevik.relationship.time.model;

import java.io.Serializable;

/**
 * A picked date, with a 1-based month. It travels between screens in bundles and intents.
 */
public class DateObject implements Serializable {

    private int day;
    private int month;
    private int year;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
