package com.zalvavo.vegetarians.cooking.model;

import java.util.List;

/**
 * The home: each group's recipes.
 */
public class HomeModel {
    public List<Topic> vegan;
    public List<Topic> vegetarian;
}
