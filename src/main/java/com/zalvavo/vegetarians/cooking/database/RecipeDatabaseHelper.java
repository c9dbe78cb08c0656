/*
 * Stores saved recipes as rows of one SQLite table, tbl_food, and converts between those rows and
 * FoodDetail objects. onCreate defines the table when the database file is first created. The
 * insert, lookup, delete and read methods then match rows on the recipe's own id column, not the
 * autoincrement tbl_id key. Reads take cursor columns by index, so they depend on the column order
 * of the CREATE statement.
 */
package com.zalvavo.vegetarians.cooking.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvavo.vegetarians.cooking.model.FoodDetail;

import java.util.ArrayList;

public class RecipeDatabaseHelper extends SQLiteOpenHelper {

    public RecipeDatabaseHelper(Context mContext) {
        // Database file name and schema version 1; SQLiteOpenHelper calls onCreate when the file
        // does not yet exist and onUpgrade only when this version number is raised.
        super(mContext, "vegan05062019_recipes", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indexes used by getAllFoods and getFood: 0 tbl_id, 1 id, 2
        // to 4 prep time, cook time and servings, 5 to 15 the text fields. Adding or moving a
        // column shifts every later index.
        String CREATE_FOOD_TABLE = "CREATE TABLE IF NOT EXISTS tbl_food("
                + "tbl_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,"
                + "prep_time INTEGER,"
                + "cook_time INTEGER,"
                + "servings INTEGER,"
                + "name TEXT,"
                + "image TEXT,"
                + "description TEXT,"
                + "instructions TEXT,"
                + "ingredient TEXT,"
                + "energy TEXT,"
                + "fat_total TEXT,"
                + "saturated_fat TEXT,"
                + "fibre TEXT,"
                + "protein TEXT,"
                + "carbs_total TEXT"
                + ")";
        db.execSQL(CREATE_FOOD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertFood(FoodDetail foodDetail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // id sits in a plain INTEGER column with no unique constraint, so inserting the same
        // recipe twice gives two rows; callers can check hasFood first.
        values.put("id", foodDetail.id);
        values.put("prep_time", foodDetail.prepTime);
        values.put("cook_time", foodDetail.cookTime);
        values.put("servings", foodDetail.servings);
        values.put("name", foodDetail.name);
        values.put("image", foodDetail.image);
        values.put("description", foodDetail.description);
        values.put("instructions", foodDetail.instructions);
        values.put("ingredient", foodDetail.ingredient);
        values.put("energy", foodDetail.energy);
        values.put("fat_total", foodDetail.fat_total);
        values.put("saturated_fat", foodDetail.saturated_fat);
        values.put("fibre", foodDetail.fibre);
        values.put("protein", foodDetail.protein);
        values.put("carbs_total", foodDetail.carbs_total);

        // Inserting Row
        db.insert("tbl_food", null, values);
        db.close(); // Closing database connection
    }

    /**
     * The id arrives as a string and is bound as a query argument; SQLite applies the column's
     * INTEGER affinity to the comparison, so "42" matches id 42.
     */
    public boolean hasFood(String foodId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "Select * from tbl_food where id = ?";
        Cursor cs = db.rawQuery(selectQuery, new String[]{String.valueOf(foodId)});

        // True when one or more rows carry this id, duplicates included.
        int count = cs.getCount();
        cs.close();
        return count > 0;
    }

    public void deleteFood(String foodId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this id, so duplicate inserts all go at once.
        db.delete("tbl_food", "id = ?", new String[]{String.valueOf(foodId)});
        db.close();
    }

    public ArrayList<FoodDetail> getAllFoods() {
        ArrayList<FoodDetail> listFood = new ArrayList<>();

        // There is no ORDER BY, so the row order is whatever SQLite returns.
        String selectQuery = "SELECT  * FROM tbl_food";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, which leaves an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                FoodDetail foodDetail = new FoodDetail();
                // Indexes follow the CREATE statement in onCreate.
                foodDetail.tblId = cursor.getInt(0);
                foodDetail.id = cursor.getInt(1);
                foodDetail.prepTime = cursor.getInt(2);
                foodDetail.cookTime = cursor.getInt(3);
                foodDetail.servings = cursor.getInt(4);
                foodDetail.name = cursor.getString(5);
                foodDetail.image = cursor.getString(6);
                foodDetail.description = cursor.getString(7);
                foodDetail.instructions = cursor.getString(8);
                foodDetail.ingredient = cursor.getString(9);
                foodDetail.energy = cursor.getString(10);
                foodDetail.fat_total = cursor.getString(11);
                foodDetail.saturated_fat = cursor.getString(12);
                foodDetail.fibre = cursor.getString(13);
                foodDetail.protein = cursor.getString(14);
                foodDetail.carbs_total = cursor.getString(15);
                listFood.add(foodDetail);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return listFood;
    }

    /**
     * Returns the first matching row. When nothing matches, it returns a new FoodDetail with
     * default field values instead of null, so use hasFood to tell a miss apart.
     */
    public FoodDetail getFood(String foodId) {
        SQLiteDatabase db = this.getWritableDatabase();
        FoodDetail foodDetail = new FoodDetail();

        String selectQuery = "SELECT * FROM tbl_food where id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(foodId)});

        if (cursor.moveToFirst()) {
            foodDetail.tblId = cursor.getInt(0);
            foodDetail.id = cursor.getInt(1);
            foodDetail.prepTime = cursor.getInt(2);
            foodDetail.cookTime = cursor.getInt(3);
            foodDetail.servings = cursor.getInt(4);
            foodDetail.name = cursor.getString(5);
            foodDetail.image = cursor.getString(6);
            foodDetail.description = cursor.getString(7);
            foodDetail.instructions = cursor.getString(8);
            foodDetail.ingredient = cursor.getString(9);
            foodDetail.energy = cursor.getString(10);
            foodDetail.fat_total = cursor.getString(11);
            foodDetail.saturated_fat = cursor.getString(12);
            foodDetail.fibre = cursor.getString(13);
            foodDetail.protein = cursor.getString(14);
            foodDetail.carbs_total = cursor.getString(15);
        }

        cursor.close();
        return foodDetail;
    }

}
