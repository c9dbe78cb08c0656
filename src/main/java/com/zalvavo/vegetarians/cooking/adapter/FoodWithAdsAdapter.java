/*
 * Shows a list of FoodModel entries that mixes food cards with native ad rows. getItemViewType
 * decides for each position whether the entry is a food or an ad. onCreateViewHolder inflates
 * row_food_item into a FoodCardViewHolder, or ad_unified into an AdViewHolder. onBindViewHolder
 * then fills a food card with its name, a Glide image, side padding and a click handler, or binds
 * one of the native ads held by the MyAppication instance. Food taps are reported by position to
 * the FoodItemListener given at construction.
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

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.custom.FoodCardViewHolder;
import com.zalvavo.vegetarians.cooking.custom.FoodImageView;
import com.zalvavo.vegetarians.cooking.custom.FoodItemListener;
import com.zalvavo.vegetarians.cooking.custom.AdViewHolder;
import com.zalvavo.vegetarians.cooking.model.FoodModel;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;
import com.zalvavo.vegetarians.cooking.util.AppUtils;

import java.util.ArrayList;

public final class FoodWithAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
    * static block sets 0 for food cards and 1 for ads.
    */
   private static final int TYPE_ITEM;
   private static final int TYPE_AD;
   private final Activity mActivity;
   private final ArrayList<FoodModel> foods;
   private final FoodItemListener customAdapterListener;
   private final RequestOptions requestOptions;

   static {
      TYPE_ITEM = 0;
      TYPE_AD = 1;
   }

   public FoodWithAdsAdapter(Activity mActivity, ArrayList<FoodModel> foods, FoodItemListener customAdapterListener) {
      this.mActivity = mActivity;
      this.foods = foods;
      this.customAdapterListener = customAdapterListener;
      this.requestOptions = new RequestOptions().placeholder(R.drawable.ic_noimage).error(R.drawable.ic_noimage);
   }

   public static final int getTypeItem() {
      return TYPE_ITEM;
   }

   /**
    * Read by the row click handler each time it fires.
    */
   public final FoodItemListener getCustomAdapterListener() {
      return this.customAdapterListener;
   }

   @Override
   public int getItemCount() {
      return this.foods != null ? this.foods.size() : 0;
   }

   @Override
   public int getItemViewType(int position) {
      FoodModel model;
      Integer id;
      // A null list, a null entry or a null id ends in a NullPointerException below, so every
      // entry must be a non-null FoodModel with a non-null id.
      if (this.foods != null && (model = this.foods.get(position)) != null) {
         id = model.id;
      } else {
         id = null;
      }

      if (id == null) {
         throw new NullPointerException();
      }

      // Id 5 with name "Dal" is a food card. Id 5 with a null or blank name is an ad row, and so
      // is an id of 0 or less with any name.
      if (id > 0) {
         String name = null;
         if (this.foods != null) {
            FoodModel item = this.foods.get(position);
            if (item != null) {
               name = item.name;
            }
         }
         if (name != null && !name.trim().isEmpty()) {
            return TYPE_ITEM;
         }
      }
      return TYPE_AD;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // The branch follows the holder's own view type, so this path only sees holders that
      // onCreateViewHolder built from ad_unified.
      if (holder.getItemViewType() == TYPE_AD) {
         MyAppication application = MyAppication.Companion.getInstance();
         if (application != null) {
            ArrayList<UnifiedNativeAd> nativeAds = application.getNativeAds();
            if (nativeAds != null) {
               nativeAds.get(0);
            }
         }

         // Ad rows at these positions show their own preloaded ad, all others the first one
         int adIndex;
         if (position == 17) {
            adIndex = 1;
         } else if (position == 28) {
            adIndex = 2;
         } else if (position == 39) {
            adIndex = 3;
         } else if (position == 50) {
            adIndex = 4;
         } else {
            adIndex = 0;
         }

         UnifiedNativeAd nativeAd = null;
         MyAppication currentApplication = MyAppication.Companion.getInstance();
         if (currentApplication != null) {
            ArrayList<UnifiedNativeAd> nativeAds = currentApplication.getNativeAds();
            if (nativeAds != null) {
               // get(adIndex) needs at least adIndex+1 preloaded ads in the application's list, so
               // position 50 needs five; a shorter list throws IndexOutOfBoundsException.
               nativeAd = nativeAds.get(adIndex);
            }
         }

         // When no ad is available, the ad view keeps whatever it showed before.
         if (nativeAd != null) {
            // The cast holds because onCreateViewHolder returns an AdViewHolder for every ad-type
            // holder.
            UnifiedNativeAdView adView = ((AdViewHolder) holder).getAdView();
            AppUtils.INSTANCE.bindNativeAd(nativeAd, adView);
         }
      } else {
         // Food rows need the list; a null list raises a NullPointerException here.
         if (this.foods == null) {
            throw new NullPointerException();
         }

         if (this.foods.get(position).name != null) {
            // Views are looked up on the row at each bind instead of being taken from
            // FoodCardViewHolder fields.
            TextView nameView = holder.itemView.findViewById(R.id.tv_name);
            nameView.setText(this.foods.get(position).name);
         }

         RequestBuilder<Drawable> request;
         if (this.foods.get(position).image != null) {
            String image = this.foods.get(position).image;
            if (image.trim().length() != 0) {
               RequestManager manager;
               if (image.startsWith("http")) {
                  manager = Glide.with(this.mActivity);
                  manager.applyDefaultRequestOptions(this.requestOptions);
                  request = manager.load("" + this.foods.get(position).image);
               } else if (image.endsWith("thumb_noimage.jpg")) {
                  manager = Glide.with(this.mActivity);
                  manager.applyDefaultRequestOptions(this.requestOptions);
                  request = manager.load(R.drawable.ic_noimage);
               } else {
                  manager = Glide.with(this.mActivity);
                  manager.applyDefaultRequestOptions(this.requestOptions);
                  String url;
                  if (!image.contains("www.")) {
                     url = AppPreferences.INSTANCE.getString(this.mActivity, AppPreferences.INSTANCE.getSourceKey()) + this.foods.get(position).image;
                  } else {
                     url = "https:" + this.foods.get(position).image;
                  }
                  request = manager.load(url);
               }
            } else {
               request = Glide.with(this.mActivity).load(R.drawable.ic_noimage);
            }
         } else {
            request = Glide.with(this.mActivity).load(R.drawable.ic_noimage);
         }

         request.into((FoodImageView) holder.itemView.findViewById(R.id.imv_food));
         // Even positions get padding_row_item2 on the right and odd positions get it on the left,
         // with padding_row_item1 on the other sides. Ad rows count toward this parity.
         if (position % 2 == 0) {
            holder.itemView.setPadding((int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item2), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1));
         } else {
            holder.itemView.setPadding((int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item2), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1));
         }

         holder.itemView.setOnClickListener(NoOpClickListener.instance);
         // The handler reports the bind-time position, which counts ad rows too, so the host must
         // index the same mixed list.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               FoodItemListener listener = FoodWithAdsAdapter.this.getCustomAdapterListener();
               if (listener != null) {
                  listener.onIndexSelected(position);
               }
            }
         });
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Any other view type, including the food code, falls through to a food card.
      if (viewType == TYPE_AD) {
         // Ad rows inflate ad_unified and must be bound through AdViewHolder.
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
         return new AdViewHolder(view);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
         return new FoodCardViewHolder(view);
      }
   }
}
