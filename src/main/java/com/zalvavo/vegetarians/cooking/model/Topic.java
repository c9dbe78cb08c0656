package com.zalvavo.vegetarians.cooking.model;

/**
 * A category of the menu (title, count, description) or a recipe of the home (name).
 */
public class Topic {
    public String id;
    public String title;
    public String name;
    public String image;
    public Integer count;
    public String description;
}
