/*
 * Shows a list of FoodDetail entries as row_food_item cards, each with a name, a Glide-loaded
 * image and a visible delete icon. onCreateViewHolder inflates a row, and onBindViewHolder fills
 * it and attaches click handlers. Taps on the row or on the delete icon are reported by position
 * to a FoodListener set through setListener. Until a listener is set, taps are ignored.
 */
package com.zalvavo.vegetarians.cooking.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.custom.FoodImageView;
import com.zalvavo.vegetarians.cooking.model.FoodDetail;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;

import java.util.ArrayList;

public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.FoodViewHolder> {

	private Activity activity;
	private ArrayList<FoodDetail> foods;
	/**
	 * Shared by the image requests made through the manager: ic_noimage is shown while loading and
	 * again if loading fails.
	 */
	private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_noimage).error(R.drawable.ic_noimage);
	private FoodListener listener;

	public FoodListAdapter(Activity activity, ArrayList<FoodDetail> foods) {
		this.activity = activity;
		this.foods = foods;
	}

	public class FoodViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView nameView;
		FoodImageView image;
		ImageView deleteButton;

		public FoodViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			image = itemView.findViewById(R.id.imv_food);
			deleteButton = itemView.findViewById(R.id.imv_delete);
			// The delete icon is made visible for every row this adapter creates.
			deleteButton.setVisibility(View.VISIBLE);
			nameView = itemView.findViewById(R.id.tv_name);
		}
	}

	@Override
	public void onBindViewHolder(FoodViewHolder holder, final int position) {
		if (foods.get(position).name != null) {
			holder.nameView.setText(foods.get(position).name);
		}
		RequestBuilder<Drawable> request;
		if (foods.get(position).image == null || foods.get(position).image.trim().isEmpty()) {
			request = Glide.with(activity).load(R.drawable.ic_noimage);
		} else {
			RequestManager manager = Glide.with(activity);
			// The placeholder and error images apply only to loads made through this
			// RequestManager.
			manager.applyDefaultRequestOptions(requestOptions);
			if (foods.get(position).image.startsWith("http")) {
				request = manager.load("" + foods.get(position).image);
			} else if (foods.get(position).image.contains("www.")){
				request = manager.load("https:" + foods.get(position).image);
			} else {
				request = manager.load(AppPreferences.INSTANCE.getString(activity, AppPreferences.INSTANCE.getSourceKey()) + foods.get(position).image);
			}
		}
		request.into(holder.image);

		// Even positions get right padding and odd positions get left padding, so neighbouring
		// items are padded on opposite sides.
		if (position%2 == 0) {
			holder.itemView.setPadding(0, 0, (int)activity.getResources().getDimension(R.dimen.padding_left_detail), 0);
		} else {
			holder.itemView.setPadding((int)activity.getResources().getDimension(R.dimen.padding_left_detail), 0, 0, 0);
		}

		// Both handlers report the position bound here, and the host maps it back to its own list.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteClick(position);
				}
			}
		});
	}
	@Override
	public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
		return new FoodViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty instead of failing.
		if (foods == null) return 0;
		return foods.size();
	}

	public void setListener(FoodListener listener) {
		this.listener = listener;
	}

	public interface  FoodListener {
		void onItemClick(int position);
		void onDeleteClick(int position);
	}
}
