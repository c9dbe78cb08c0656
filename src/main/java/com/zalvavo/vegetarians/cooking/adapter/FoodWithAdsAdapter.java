package com.zalvavo.vegetarians.cooking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.a.a.i;
import b.a.a.j;
import b.a.a.q.f_2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.custom.FoodCardViewHolder;
import com.zalvavo.vegetarians.cooking.custom.FoodImageView;
import com.zalvavo.vegetarians.cooking.custom.FoodItemListener;
import com.zalvavo.vegetarians.cooking.custom.UnifiedNativeAdViewHolder;
import com.zalvavo.vegetarians.cooking.model.FoodModel;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;
import com.zalvavo.vegetarians.cooking.util.AppUtils;

import java.util.ArrayList;

/**
 * Mixes food rows with native ad rows. Item or ad type is decided per entry by getItemViewType.
 */
public final class FoodWithAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private static final int TYPE_ITEM;
   private static final int TYPE_AD;
   public static final Companion Companion;
   private final Activity mActivity;
   private final ArrayList<FoodModel> lsTopics;
   private final FoodItemListener customAdapterListener;
   private final f_2 requestOptions;

   static {
      // TYPE_AD is the value onCreateViewHolder tests. Every other view type builds a food card.
      TYPE_ITEM = 0;
      TYPE_AD = 1;
      Companion = new Companion();
   }

   public FoodWithAdsAdapter(Activity mActivity, ArrayList<FoodModel> lsTopics, FoodItemListener customAdapterListener) {
      this.mActivity = mActivity;
      this.lsTopics = lsTopics;
      this.customAdapterListener = customAdapterListener;
      this.requestOptions = new f_2().X(R.drawable.ic_noimage).k(R.drawable.ic_noimage);
   }

   public static final int getTypeItem() {
      return TYPE_ITEM;
   }

   public final FoodItemListener getCustomAdapterListener() {
      return this.customAdapterListener;
   }

   @Override
   public int getItemCount() {
      return this.lsTopics != null ? this.lsTopics.size() : 0;
   }

   @Override
   public int getItemViewType(int position) {
      FoodModel model;
      Integer id;
      // A null list, a null entry or a null id all end in NullPointerException.
      if (this.lsTopics != null && (model = this.lsTopics.get(position)) != null) {
         id = model.id;
      } else {
         id = null;
      }

      if (id == null) {
         throw new NullPointerException();
      }

      // Only an entry with a positive id and a name that passes the check is a food row.
      // Everything else, for example id 0, is rendered as an ad.
      if (id > 0) {
         String name = null;
         if (this.lsTopics != null) {
            FoodModel item = this.lsTopics.get(position);
            if (item != null) {
               name = item.name;
            }
         }
         if (name != null && !d.l.d_2.c(name)) {
            return TYPE_ITEM;
         }
      }
      return TYPE_AD;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // Ad rows read their ad from the application's preloaded list.
      if (holder.getItemViewType() == TYPE_AD) {
         MyAppication.Companion companion = MyAppication.Companion;
         MyAppication application = companion.getInstance();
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
         MyAppication currentApplication = companion.getInstance();
         if (currentApplication != null) {
            ArrayList<UnifiedNativeAd> nativeAds = currentApplication.getNativeAds();
            if (nativeAds != null) {
               // The list must hold more than adIndex entries. An ad row at position 50 needs at
               // least five ads.
               nativeAd = nativeAds.get(adIndex);
            }
         }

         // With no application instance or no ad list, the ad view is left unbound.
         if (nativeAd != null) {
            UnifiedNativeAdView adView = ((UnifiedNativeAdViewHolder) holder).getAdView();
            AppUtils.instance.bindNativeAd(nativeAd, adView);
         }
      } else {
         // Food rows need a non-null list and throw otherwise.
         if (this.lsTopics == null) {
            throw new NullPointerException();
         }

         if (this.lsTopics.get(position).name != null) {
            TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
            nameView.setText(this.lsTopics.get(position).name);
         }

         i request;
         // A null or blank image shows ic_noimage without requestOptions.
         if (this.lsTopics.get(position).image != null) {
            String image = this.lsTopics.get(position).image;
            if (image.trim().length() != 0) {
               j manager;
               // Absolute "http" values load as they are. This branch comes first, so they are
               // never prefixed.
               if (d.l.d_2.f(image, "http", false, 2, null)) {
                  manager = b.a.a.c_2.t(this.mActivity);
                  manager.t(this.requestOptions);
                  request = manager.q("" + this.lsTopics.get(position).image);
               } else if (d.l.d_2.b(image, "thumb_noimage.jpg", false, 2, null)) {
                  manager = b.a.a.c_2.t(this.mActivity);
                  manager.t(this.requestOptions);
                  request = manager.p(R.drawable.ic_noimage);
               } else {
                  manager = b.a.a.c_2.t(this.mActivity);
                  manager.t(this.requestOptions);
                  String url;
                  if (!d.l.d_2.i(image, "www.", false, 2, null)) {
                     url = AppPreferences.INSTANCE.getString2(this.mActivity, AppPreferences.INSTANCE.getSourceKey()) + this.lsTopics.get(position).image;
                  } else {
                     url = "https:" + this.lsTopics.get(position).image;
                  }
                  request = manager.q(url);
               }
            } else {
               request = b.a.a.c_2.t(this.mActivity).p(R.drawable.ic_noimage);
            }
         } else {
            request = b.a.a.c_2.t(this.mActivity).p(R.drawable.ic_noimage);
         }

         request.w0((FoodImageView) holder.itemView.findViewById(R.id.imv_food));
         // Even positions get padding_row_item2 on the right, odd positions on the left. The other
         // three sides use padding_row_item1.
         if (position % 2 == 0) {
            holder.itemView.setPadding((int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item2), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1));
         } else {
            holder.itemView.setPadding((int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item2), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1), (int) this.mActivity.getResources().getDimension(R.dimen.padding_row_item1));
         }

         holder.itemView.setOnClickListener(NoOpClickListener.instance);
         // This listener replaces the one set just above. The click reports the position bound
         // here.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               FoodItemListener listener = FoodWithAdsAdapter.this.getCustomAdapterListener();
               if (listener != null) {
                  listener.onItemClick(position);
               }
            }
         });
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      if (viewType == TYPE_AD) {
         // Ad rows inflate ad_unified and must be bound through UnifiedNativeAdViewHolder.
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
         return new UnifiedNativeAdViewHolder(view);
      } else {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_item, parent, false);
         return new FoodCardViewHolder(view);
      }
   }

   /**
    * Exposes TYPE_ITEM to callers.
    */
   public static final class Companion {
      private Companion() {
      }

      public final int getTypeItem() {
         return FoodWithAdsAdapter.getTypeItem();
      }
   }
}
