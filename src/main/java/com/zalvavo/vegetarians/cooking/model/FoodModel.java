package com.zalvavo.vegetarians.cooking.model;

/**
 * A recipe in a list. new FoodModel(), with id 0 and no name, is the slot of a native ad.
 */
public class FoodModel {
    public int id;
    public String name;
    public String image;
}
