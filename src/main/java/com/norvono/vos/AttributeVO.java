/*
 * Plain holder for an attribute's id, title and key strings, with getters and setters; nothing
 * checks the values, so each stays null until set.
 */
package com.norvono.vos;

/**
 * One attribute (e.g. size) of a configurable product.
 */
public class AttributeVO {
    String id, title, key;

    public AttributeVO() {
    }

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
