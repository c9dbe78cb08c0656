/*
 * A click listener that ignores every tap; since it holds no state, one shared instance serves all
 * callers.
 */
package com.zalvavo.vegetarians.cooking.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   public static final NoOpClickListener instance = new NoOpClickListener();

   @Override
   public final void onClick(View it) {
   }
}
