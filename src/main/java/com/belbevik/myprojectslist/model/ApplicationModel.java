package com.belbevik.myprojectslist.model;

/**
 * One entry of the more apps list: its ConstantMyProject id, its title and its icon.
 */
public class ApplicationModel {

    private String id;
    private String title;
    private int image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
