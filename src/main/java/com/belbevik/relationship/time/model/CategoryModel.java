package com.belbevik.relationship.time.model;

/**
 * One row of the category table. The note's category spinner shows toString(), the name.
 */
public class CategoryModel {

    private int id;
    private String category;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return category;
    }
}
