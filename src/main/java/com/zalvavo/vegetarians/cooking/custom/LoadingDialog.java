/*
 * Loading overlay view. On construction it inflates its layout, loads a GIF from the app assets
 * into an image with Glide, and tints both the progress bar and that image with the primary color.
 * It also gives the root layout a click listener that does nothing. Child views are looked up
 * through findCachedView, which keeps each view it finds in a map keyed by id.
 */
package com.zalvavo.vegetarians.cooking.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.ViewIds;

import java.util.HashMap;

public final class LoadingDialog extends RelativeLayout {
    /**
     * Raw map from view id to view, created on the first lookup.
     */
    private HashMap viewCache;

    public LoadingDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into(
                (ImageView) this.findCachedView(ViewIds.imgLoading));
        // From API 23 the color is read through the context theme; older versions use the getColor
        // that takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(

                    this.getResources().getColor(R.color.colorPrimary, context.getTheme()),
                    PorterDuff.Mode.SRC_IN
            );
            ((ImageView) this.findCachedView(ViewIds.imgLoading)).setColorFilter(

                    this.getResources().getColor(R.color.colorPrimary, context.getTheme()),
                    PorterDuff.Mode.SRC_IN
            );
        } else {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(

                    this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            ((ImageView) this.findCachedView(ViewIds.imgLoading)).setColorFilter(

                    this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }

        // A clickable layout takes taps itself, so touches do not reach views behind the overlay
        // while it is shown.
        this.findCachedView(ViewIds.loadingLayout).setOnClickListener(new NoOpClickListener());
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A lookup that returns null is stored, but it reads the same as a miss, so the view is
        // searched for again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
