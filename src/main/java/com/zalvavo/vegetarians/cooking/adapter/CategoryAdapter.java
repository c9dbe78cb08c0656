/*
 * Supplies one titled section of a sectioned RecyclerView that lists topics as text rows. The
 * library inflates row_category_header and row_category_item, asks this class for the row count
 * and for holders, then calls the bind methods to fill them. Taps on the header and on topic rows
 * go to the CategoryListener given at construction; when it is null, taps do nothing.
 */
package com.zalvavo.vegetarians.cooking.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.model.Topic;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class CategoryAdapter extends Section {

	/**
	 * The list is stored as passed in; a null list makes the section report zero content rows.
	 */
	List<Topic> topics;
	String title;
	CategoryListener listener;

	public CategoryAdapter(Activity activity, String title, List<Topic> topics, CategoryListener listener) {
		super(new SectionParameters.Builder(R.layout.row_category_item)
				.headerResourceId(R.layout.row_category_header).build());
		this.title = title;
		this.topics = topics;
		this.listener = listener;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView titleView;

		public HeaderViewHolder(View view) {
			super(view);
			this.view = view;
			titleView = view.findViewById(R.id.tv_header);
		}
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView label;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.label = itemView.findViewById(R.id.tv_item);
		}
	}



	@Override
	public int getContentItemsTotal() {
		// Null topics count as an empty section, so no item binds are requested for it.
		if (topics == null) return 0;
		return topics.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
		return new HeaderViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View v) {
		return new ItemViewHolder(v);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder h) {
		// h must be a HeaderViewHolder, which is what getHeaderViewHolder builds; any other holder
		// throws ClassCastException.
		HeaderViewHolder holder = (HeaderViewHolder) h;
		if (title != null) {
			holder.titleView.setText(title);
		}
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCategoryClick();
				}
			}
		});
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder h, final int position) {
		ItemViewHolder holder = (ItemViewHolder) h;
		// The label is built as "title (count)": title "Soup" with count 12 gives "Soup (12)", a
		// null title with count 12 gives " (12)", and both null give an empty label.
		String text = "";
		if (topics.get(position).title != null) {
			text = topics.get(position).title;
		}
		if (topics.get(position).count != null) {
			text = text+" ("+ topics.get(position).count+")";
		}
		holder.label.setText(text);

		// The handler keeps the bind-time position and reads the topic at that index when the tap
		// happens, then reports its id and title.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTopicClick(topics.get(position).id, topics.get(position).title);
				}
			}
		});
	}


	/**
	 * Implemented by the host: onCategoryClick for header taps, onTopicClick with the topic's id
	 * and title for row taps.
	 */
	public interface CategoryListener {
		void onCategoryClick();
		void onTopicClick(String topicId, String title);
	}
}
