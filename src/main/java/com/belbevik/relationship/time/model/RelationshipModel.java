/*
 * A plain holder with getters and setters that check nothing. Being Serializable lets it go into a
 * Bundle under PROFILE_KEY, as the fragments do.
 */
package com.belbevik.relationship.time.model;

import com.belbevik.relationship.time.util.Status;

import java.io.Serializable;

/**
 * One row of the relationship table. The screens pass the same instance along in their bundles,
 * so a change made by one of them shows in the others. A new model has status RELATIONSHIP.
 */
public class RelationshipModel implements Serializable {

    /**
     * Zero on a new instance. The photo file is named after this id, so the id must be set before
     * the image is saved.
     */
    private int id;
    private String name;
    private String phone;
    private String place;
    private byte[] photo;
    /**
     * Holds a Status value, 1 for RELATIONSHIP and 2 for BREAK_UP, though setStatus accepts any
     * int.
     */
    private int status = Status.RELATIONSHIP.getValue();
    /**
     * RecordFragment keeps this at 1 or more. AlarmManagerBroadcastReceiver passes it with
     * dateToRecorder to build the anniversary date.
     */
    private int year;
    /**
     * Both dates are formatted strings that RecordFragment stores as null when they were never
     * picked.
     */
    private String dateToRecorder;
    private String dateOfBirth;
    private String creationDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDateToRecorder() {
        return dateToRecorder;
    }

    public void setDateToRecorder(String dateToRecorder) {
        this.dateToRecorder = dateToRecorder;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}
