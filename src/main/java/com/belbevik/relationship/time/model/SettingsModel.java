package com.belbevik.relationship.time.model;

/**
 * One row of the setting table: how many days before an anniversary the reminder goes off.
 */
public class SettingsModel {

    private int id;
    private int daysSettings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDaysSettings() {
        return daysSettings;
    }

    public void setDaysSettings(int daysSettings) {
        this.daysSettings = daysSettings;
    }
}
