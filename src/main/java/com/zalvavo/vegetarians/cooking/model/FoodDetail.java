package com.zalvavo.vegetarians.cooking.model;

/**
 * One recipe as FoodDetailActivity shows it and RecipeDatabaseHelper stores it. Times are in
 * minutes; instructions and ingredient hold the HTML lists built from the server's answer.
 */
public class FoodDetail {
    public int tblId;
    public int id;
    public int prepTime;
    public int cookTime;
    public int servings;
    public String name;
    public String image;
    public String description;
    public String instructions;
    public String ingredient;
    public String energy;
    public String fat_total;
    public String saturated_fat;
    public String fibre;
    public String protein;
    public String carbs_total;
}
