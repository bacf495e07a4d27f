/*
 * Holds one note's data as plain mutable fields, each with a getter and setter, and stores any
 * value as given: nothing is checked, so null strings or negative amounts pass through.
 */
package com.belbevik.relationship.time.model;

public class NoteModel {

    /**
     * NoteDataAdapter uses this key to delete the note and as the name of its photo file.
     */
    private int id;
    private int relationshipID;
    private String detail;
    private String noteDate;
    private String creationDate;
    private double spendValue;
    /**
     * NoteDataAdapter calls isEmpty() on this when binding, so it must be non-null there; an empty
     * string clears the location text.
     */
    private String location;
    /**
     * NoteDataAdapter looks this id up in the category source, and an id with no match clears the
     * category hint.
     */
    private int categoryID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRelationshipID() {
        return relationshipID;
    }

    public void setRelationshipID(int relationshipID) {
        this.relationshipID = relationshipID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public double getSpendValue() {
        return spendValue;
    }

    public void setSpendValue(double spendValue) {
        this.spendValue = spendValue;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
}
