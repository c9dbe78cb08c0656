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

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Overlay with a loading image and a progress bar, both tinted with the primary colour. It
 * consumes clicks so touches do not reach the views beneath it.
 */
public final class LoadingDialog extends RelativeLayout {
    /**
     * Maps view ids to views and is filled lazily by findCachedView.
     */
    private HashMap viewCache;

    public LoadingDialog(Context context, AttributeSet attrs) {
        // Mask 4 selects the default defStyleAttr of 0, while attrs is passed through unchanged.
        this(context, attrs, 0, 4, null);
    }

    public LoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into(
                (ImageView) this.findCachedView(ViewIds.imgLoading));
        // The theme-aware getColor overload exists only from API 23 onward.
        if (Build.VERSION.SDK_INT >= 23) {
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

        this.findCachedView(ViewIds.loadingLayout).setOnClickListener(new NoOpClickListener());
    }

    // Applies the default arguments selected by the mask bits.
    public LoadingDialog(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0. For example, mask
        // 6 applies both defaults.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Looks a view up once and then serves it from the cache. An id that is not found caches null,
     * so it is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
