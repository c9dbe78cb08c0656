/*
 * Image view whose height follows its width at a 460:307 ratio, ignoring the height the parent
 * offers.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class FoodImageView extends AppCompatImageView {

    public FoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // E.g. a width of 920 gives a height of 920 × 307 / 460 = 614.
        setMeasuredDimension(width, (int) (width * 307f / 460f));
    }
}
