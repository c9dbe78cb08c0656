/*
 * Plain RecyclerView holder that wraps an item view and adds no fields or binding of its own.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FoodCardViewHolder extends RecyclerView.ViewHolder {
    public FoodCardViewHolder(View itemView) {
        super(itemView);
    }
}
