/*
 * Binds a list of Topic items into a RecyclerView, filling each row's title, recipe count,
 * description and image. onCreateViewHolder inflates a row_topic view, and TopicViewHolder looks
 * up its child views once. onBindViewHolder then fills them for a position, loads the image
 * through Glide and forwards taps to the listener set through setOnTopicClickListener. The
 * activity passed to the constructor supplies string resources and scopes the Glide loads. The
 * prefix for relative image paths is read from AppPreferences on every bind.
 */
package com.zalvavo.vegetarians.cooking.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

/**
 * Adapter Danh sach chu de
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    // Data
    private List<Topic> topics;
    /**
     * Used for getString and as the Glide scope, so image loads are tied to this activity.
     */
    private Activity activity;
    /**
     * Placeholder and error image are both ic_noimage, so a row shows that drawable while loading
     * and when a load fails.
     */
    private RequestOptions requestOptions;
    // Interace
    private OnTopicClickListener listener;

    /**
     * Keeps the caller's list reference, so changes the caller makes appear after a notify call; a
     * null list yields zero items.
     */
    public TopicAdapter(Activity pActivity, List<Topic> pTopics) {
        this.requestOptions = new RequestOptions().placeholder(R.drawable.ic_noimage).error(R.drawable.ic_noimage);
        this.activity = pActivity;
        this.topics = pTopics;
    }


    @Override
    public void onBindViewHolder(TopicViewHolder holder, final int position) {

        // Each text is set only when its field is non-null, so a recycled holder keeps the
        // previous row's text for a null field.
        if (topics.get(position).title != null) {
            holder.titleView.setText(topics.get(position).title);
        }
        if (topics.get(position).count != null) {
            // The count is joined to the localized recipes word with one space, e.g. count 12
            // shows "12 " followed by the title_recipes string.
            holder.countView.setText(topics.get(position).count + " " + activity.getString(R.string.title_recipes));
        }
        if (topics.get(position).description != null) {
            holder.descriptionView.setText(topics.get(position).description);
        }

        RequestBuilder<Drawable> requestBuilder;
        if (topics.get(position).image != null && !topics.get(position).image.trim().isEmpty()) {
            RequestManager requestManager;
            if (topics.get(position).image.startsWith("http")) {
                requestManager = Glide.with(activity);
                // Default options go on the RequestManager before load so the placeholder and
                // error image apply to the request built next.
                requestManager.applyDefaultRequestOptions(requestOptions);
                requestBuilder = requestManager.load(topics.get(position).image);
            } else if (topics.get(position).image.contains("www.")) {
                requestManager = Glide.with(activity);
                requestManager.applyDefaultRequestOptions(requestOptions);
                requestBuilder = requestManager.load("https:" + topics.get(position).image);
            } else {
                requestManager = Glide.with(activity);
                requestManager.applyDefaultRequestOptions(requestOptions);
                requestBuilder = requestManager.load(AppPreferences.INSTANCE.getString(activity, AppPreferences.INSTANCE.getSourceKey()) + topics.get(position).image);
            }
        } else {
            requestBuilder = Glide.with(activity).load(R.drawable.ic_noimage);
        }
        requestBuilder.into(holder.image);

        // A fresh listener is attached on each bind and reports the position given to this bind;
        // taps do nothing while no listener is set.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_topic, parent, false);

        return new TopicViewHolder(itemView);
    }

    /**
     * The listener field is read at tap time, so this can be called before or after rows are
     * bound.
     */
    public void setOnTopicClickListener(OnTopicClickListener pOnTopicClickListener) {
        this.listener = pOnTopicClickListener;
    }


    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    /**
     * Callback for row taps, given the position of the tapped row.
     */
    public interface OnTopicClickListener {
        void onItemClick(int pPosition);
    }

    /**
     * Caches a row's child views so findViewById runs once per created row rather than on each
     * bind.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        FoodImageView image;// Hinh topic
        TextView titleView;// Tieu de
        TextView countView;// Tong so recipe
        TextView descriptionView;// Mo ta

        public TopicViewHolder(View pView) {
            super(pView);
            this.rootView = pView;
            this.image = pView.findViewById(R.id.imv_topic);
            this.titleView = pView.findViewById(R.id.tv_name);
            this.countView = pView.findViewById(R.id.tv_total);
            this.descriptionView = pView.findViewById(R.id.tv_description);
        }
    }
}
