package com.zalvavo.vegetarians.cooking.model;

import java.util.List;

/**
 * The drawer's menu: each group's categories.
 */
public class MenuLeftModel {
    public List<Topic> vegan;
    public List<Topic> vegetarian;
}
