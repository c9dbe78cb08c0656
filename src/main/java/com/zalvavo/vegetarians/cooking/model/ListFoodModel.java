package com.zalvavo.vegetarians.cooking.model;

import java.util.ArrayList;

/**
 * One page of recipes; toTal counts every recipe that the request matches.
 */
public class ListFoodModel {
    public ArrayList<FoodModel> list;
    public int toTal;
}
