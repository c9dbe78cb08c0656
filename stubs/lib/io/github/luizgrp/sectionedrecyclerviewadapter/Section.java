/*
 * Stand-in for the sectioned RecyclerView adapter library (see SectionParameters): one section, a
 * header row followed by getContentItemsTotal() item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters sectionParameters;

    public Section(SectionParameters sectionParameters) {
        this.sectionParameters = sectionParameters;
    }

    /** The number of item rows. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /** Binds item row position of this section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
