/*
 * Supplies one titled section of a sectioned RecyclerView that shows topics as image cards. The
 * library inflates row_home_header and row_food_item, gets holders from getHeaderViewHolder and
 * getItemViewHolder, and calls the bind methods. The header shows the title and a view-all button,
 * and each card shows the topic name and a Glide-loaded image. Taps on the button and on cards go
 * to the HomeAdapterListener given at construction and are dropped when it is null.
 */
package com.zalvavo.vegetarians.cooking.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.custom.FoodImageView;
import com.zalvavo.vegetarians.cooking.model.Topic;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class HomeTopicAdapter extends Section {

	Activity activity;
	String title;
	List<Topic> topics;
	/**
	 * Placeholder and error image for loads made through the manager in onBindItemViewHolder; null
	 * or blank images skip it.
	 */
	RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_noimage).error(R.drawable.ic_noimage);
	HomeAdapterListener listener;

	public HomeTopicAdapter(Activity activity, String title, List<Topic> topics, HomeAdapterListener listener) {
		super(new SectionParameters.Builder(R.layout.row_food_item)
				.headerResourceId(R.layout.row_home_header).build());
		this.activity = activity;
		this.title = title;
		this.topics = topics;
		this.listener = listener;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView titleView;
		Button viewAllButton;

		public HeaderViewHolder(View view) {
			super(view);
			this.view = view;
			titleView = view.findViewById(R.id.tv_header);
			viewAllButton = view.findViewById(R.id.btn_view_all);
		}
	}

	class TopicViewHolder extends RecyclerView.ViewHolder {
		View view;
		TextView nameView;
		FoodImageView image;

		public TopicViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			image = itemView.findViewById(R.id.imv_food);
			nameView = itemView.findViewById(R.id.tv_name);
		}
	}
	
	@Override
	public int getContentItemsTotal() {
		// Null topics give an empty section, so no item binds are requested for it.
		if (topics == null) return 0;
		return topics.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
		return new HeaderViewHolder(v);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View v) {
		return new TopicViewHolder(v);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder h) {
		// h must be the HeaderViewHolder built by getHeaderViewHolder. Only the button, not the
		// whole header, reports onViewAllClick.
		HeaderViewHolder holder = (HeaderViewHolder) h;
		if (title != null) {
			holder.titleView.setText(title);
		}
		holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onViewAllClick();
				}
			}
		});
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder h, final int position) {
		TopicViewHolder holder = (TopicViewHolder) h;
		if (topics.get(position).name != null) {
			holder.nameView.setText(topics.get(position).name);
		}

		RequestBuilder<Drawable> request;
		if (topics.get(position).image == null || topics.get(position).image.trim().isEmpty()) {
			request = Glide.with(activity).load(R.drawable.ic_noimage);
		} else {
			RequestManager manager = Glide.with(activity);
			manager.applyDefaultRequestOptions(requestOptions);
			if (topics.get(position).image.startsWith("http")) {
				request = manager.load(""+topics.get(position).image);
			} else if (topics.get(position).image.endsWith("thumb_noimage.jpg")) {
				request = manager.load(R.drawable.ic_noimage);
			} else if (topics.get(position).image.contains("www.")) {
				request = manager.load("https:"+topics.get(position).image);
			} else {
				request = manager.load(AppPreferences.INSTANCE.getString(activity, AppPreferences.INSTANCE.getSourceKey())+topics.get(position).image);
			}
		}
		request.into(holder.image);

		// Even positions get padding_row_item2 on the right and odd positions get it on the left,
		// with padding_row_item1 on the other three sides, so neighbouring cards are padded on
		// opposite sides.
		if (position%2 == 0) {
			holder.view.setPadding((int)activity.getResources().getDimension(R.dimen.padding_row_item1), (int)activity.getResources().getDimension(R.dimen.padding_row_item1), (int)activity.getResources().getDimension(R.dimen.padding_row_item2), (int)activity.getResources().getDimension(R.dimen.padding_row_item1));
		} else {
			holder.view.setPadding((int)activity.getResources().getDimension(R.dimen.padding_row_item2), (int)activity.getResources().getDimension(R.dimen.padding_row_item1), (int)activity.getResources().getDimension(R.dimen.padding_row_item1), (int)activity.getResources().getDimension(R.dimen.padding_row_item1));
		}

		// The whole card is clickable and reports only the topic id, read at tap time from the
		// bind-time position.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTopicClick(topics.get(position).id);
				}
			}
		});
	}

	/**
	 * Implemented by the host: onViewAllClick comes from the header button, and onTopicClick
	 * carries the tapped topic's id.
	 */
	public interface HomeAdapterListener {
		void onViewAllClick();
		void onTopicClick(String topicId);
	}
}
