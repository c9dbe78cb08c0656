/*
 * Click listener that does nothing; only classes in this package can construct it.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(View it) {
    }
}
