/*
 * Callback that receives the position of a selected item.
 */
package com.zalvavo.vegetarians.cooking.custom;

public interface FoodItemListener {
    void onIndexSelected(int position);
}
