/*
 * Shows one recipe's details. The id in the launching intent decides whether the recipe is read
 * from the local food store or requested through the repository, whose onLoading, onResponse and
 * onError callbacks drive the loading view, the error panel and JSON parsing. Both paths end in
 * bindDetail, which fills the image, texts and two HTML web views, enables saving and decides on a
 * banner ad. The save button adds or removes the held recipe in the local store, sometimes only
 * after an interstitial closes, and ad views follow the activity lifecycle.
 */
package com.zalvavo.vegetarians.cooking.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvavo.vegetarians.cooking.BaseActivity;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.repository.HomeRepository;
import com.zalvavo.vegetarians.cooking.custom.ConfirmDialog;
import com.zalvavo.vegetarians.cooking.custom.LoadingDialog;
import com.zalvavo.vegetarians.cooking.model.FoodDetail;
import com.zalvavo.vegetarians.cooking.util.AppConstants;
import com.zalvavo.vegetarians.cooking.util.AppPreferences;
import com.zalvavo.vegetarians.cooking.util.AppUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides BaseActivity's request callbacks (onLoading, onResponse, onError), showError and
 * onClick, so requests started through execute report back here and every registered click lands
 * in onClick.
 */
public class FoodDetailActivity extends BaseActivity {

    /**
     * Receives the AdView built in setupAd; hidden when showBanner decides not to show a banner.
     */
    private RelativeLayout bannerContainer;
    private ImageView foodImage;
    private ImageView saveImage;
    private TextView nameText, descriptionText, prepText, cookingText, servingsText, saveText, energyText, fatTotalText,
            saturatedFatText, fibreText, proteinText, carbsText;
    private WebView ingredientsWebView, methodWebView;

    /**
     * Disabled while a remote recipe is pending and re-enabled by bindDetail once a recipe is on
     * screen.
     */
    RelativeLayout saveRecipeButton;

    /**
     * A view inside the layout, shown and hidden through its visibility rather than opened as a
     * window.
     */
    private LoadingDialog loadingDialog;

    private View errorLayout;
    private TextView errorMessage;
    private Button retryButton;


    /**
     * Key for both the local store lookup and the remote request; stays empty unless the intent
     * carries extras.
     */
    private String foodDetailId = "";
    /**
     * Recipe currently displayed; null until a local read or a parsed response sets it, and
     * toggleSaved inserts exactly this object.
     */
    private FoodDetail recipe;
    /**
     * Scratch values filled while parsing a response; as fields they persist between responses, so
     * a nutrition label missing from a later response leaves the earlier value, or null on the
     * first parse.
     */
    int recipeId, prepTime, cookTime, servings;
    String recipeName, description, imageUrl, instructionsHtml, ingredientsHtml, energy, fatTotal,
            saturatedFat, fibre, protein, carbsTotal;

    private AdView adView;

    /**
     * Placeholder and error drawable for remote image loads; the no-image branch in bindDetail
     * loads the drawable directly without these options.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.ic_noimage)
            .error(R.drawable.ic_noimage);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        // All view lookup, listener wiring and the initial data load happen inside bindViews.
        bindViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up action through onBackPressed so the result code is set before
        // leaving.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void bindViews() {
        bannerContainer = findViewById(R.id.banner_container);
        foodImage = findViewById(R.id.imv_food);
        saveImage = findViewById(R.id.imv_save);
        saveText = findViewById(R.id.tv_save);
        nameText = findViewById(R.id.tv_name);
        descriptionText = findViewById(R.id.tv_description);
        prepText = findViewById(R.id.tv_prep);
        cookingText = findViewById(R.id.tv_cooking);
        servingsText = findViewById(R.id.tv_servings);
        energyText = findViewById(R.id.tv_energy);
        fatTotalText = findViewById(R.id.tv_fat_total);
        saturatedFatText = findViewById(R.id.tv_saturated_fat);
        fibreText = findViewById(R.id.tv_fibre);
        proteinText = findViewById(R.id.tv_protein_total);
        carbsText = findViewById(R.id.tv_carbs_total);


        saveRecipeButton = findViewById(R.id.rl_save_recipe);

        loadingDialog = findViewById(R.id.loadingDialog);

        errorLayout = findViewById(R.id.layout_error);
        errorMessage = findViewById(R.id.tvErrorMessage);
        retryButton = findViewById(R.id.btnRetry);

        ingredientsWebView = findViewById(R.id.webview_ingredients);
        // Once a page finishes, the layout params are reset to wrap content so the view's height
        // follows the loaded HTML; the params type assumes the parent is a LinearLayout.
        ingredientsWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ingredientsWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        ingredientsWebView.setWebChromeClient(new WebChromeClient());
        ingredientsWebView.getSettings().setJavaScriptEnabled(true);

        // Configured the same way as the ingredients view so both lists size to their content.
        methodWebView = findViewById(R.id.webview_method);
        methodWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                methodWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        methodWebView.setWebChromeClient(new WebChromeClient());
        methodWebView.getSettings().setJavaScriptEnabled(true);


        if (getIntent() != null && getIntent().getExtras() != null) {
            // A present source extra resets the stored ad counter to 0.
            if (getIntent().getExtras().get(AppConstants.INSTANCE.getSourceKey()) != null)
                AppPreferences.INSTANCE.putInt(this, AppPreferences.INSTANCE.getCountAdsKey(), 0);
            foodDetailId = getIntent().getExtras().getString("food_detail_id");
            // Saved recipes are shown from local storage, others are fetched
            if (MyAppication.Companion.getInstance().getFoodDao().hasFood(foodDetailId)) {
                recipe = MyAppication.Companion.getInstance().getFoodDao().getFood(foodDetailId);
                bindDetail(recipe);
                // A recipe found locally is already saved, so the button starts as remove.
                saveImage.setImageResource(R.drawable.ic_delete);
                saveText.setText(R.string.title_remove_recipes);
            } else {
                execute(HomeRepository.Companion.getInstance(this).getFoodDetail(foodDetailId), true);
                saveImage.setImageResource(R.drawable.ic_favorite);
                saveText.setText(R.string.title_save_recipes);
                // Stays disabled until bindDetail runs after a successful response.
                saveRecipeButton.setEnabled(false);
            }
        }


        // Listeners are set for both load paths; every click is handled in onClick.
        saveRecipeButton.setOnClickListener(this);
        findViewById(R.id.imv_back).setOnClickListener(this);
        findViewById(R.id.imv_search).setOnClickListener(this);
        foodImage.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        onViewsBound();
    }


    /**
     * Fills the screen from a recipe model; called with the locally stored recipe or with the one
     * parsed in onResponse.
     */
    private void bindDetail(FoodDetail detail) {
        errorLayout.setVisibility(View.GONE);
        RequestBuilder<Drawable> request;
        if (detail.image != null && !detail.image.isEmpty()) {
            if (detail.image.startsWith("http"))
                request = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                        .load("" + detail.image);
            else if (detail.image.contains("www."))
                request = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                        .load("https:" + detail.image);
            else
                request = Glide.with(this)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(AppPreferences.INSTANCE.getString(this, AppPreferences.INSTANCE.getSourceKey()) + detail.image);
        } else {
            // Null or empty image falls back to the no-image drawable.
            request = Glide.with(this)
                    .load(R.drawable.ic_noimage);
        }
        request.into(foodImage);
        // Null text fields become empty strings so an absent value clears the view.
        nameText.setText(detail.name != null ? detail.name : "");
        descriptionText.setText(detail.description != null ? detail.description : "");
        prepText.setText(AppUtils.INSTANCE.formatDuration(detail.prepTime));
        cookingText.setText(AppUtils.INSTANCE.formatDuration(detail.cookTime));
        // Appending "" turns the int into text; setText with a bare int would treat it as a string
        // resource id.
        servingsText.setText(detail.servings + "");

        energyText.setText(detail.energy != null ? detail.energy : "");
        fatTotalText.setText(detail.fat_total != null ? detail.fat_total : "");
        saturatedFatText.setText(detail.saturated_fat != null ? detail.saturated_fat : "");
        fibreText.setText(detail.fibre != null ? detail.fibre : "");
        proteinText.setText(detail.protein != null ? detail.protein : "");
        carbsText.setText(detail.carbs_total != null ? detail.carbs_total : "");

        // HTML is loaded with an empty base URL; a null value leaves the view's current content
        // untouched.
        if (detail.instructions != null)
            methodWebView.loadDataWithBaseURL("", (detail.instructions) , "text/html", "UTF-8", "");

        if (detail.ingredient != null)
            ingredientsWebView.loadDataWithBaseURL("", (detail.ingredient), "text/html", "UTF-8", "");

        // Enabling here means the save button only becomes active once a recipe has been bound.
        saveRecipeButton.setEnabled(true);

        // The banner decision is made again on every bind.
        showBanner();
    }

    /**
     * The listener's onAdClicked() callback adds 1 to the stored click count and stores the current
     * time in milliseconds under the click-time key.
     */
    private void setupAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        // Each call creates a new AdView and adds it to the container, replacing the reference
        // kept in adView.
        adView.setAdUnitId(MyAppication.Companion.getInstance().footerID());
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AppPreferences.INSTANCE.putInt(FoodDetailActivity.this, AppPreferences.INSTANCE.getCountClickKey(),
                        AppPreferences.INSTANCE.getInt(FoodDetailActivity.this, AppPreferences.INSTANCE.getCountClickKey()) + 1);
                AppPreferences.INSTANCE.putLong(FoodDetailActivity.this, AppPreferences.INSTANCE.getTimeClickKey(),
                        Calendar.getInstance().getTimeInMillis());

                onAdDismissed();
            }
        });
        bannerContainer.addView(adView);
    }

    @Override
    public void onError(String url, String error, int errorCode) {
        super.onError(url, error, errorCode);
        showError(error);
        loadingDialog.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(String url, String data) {
        super.onResponse(url, data);
        loadingDialog.setVisibility(View.GONE);

        try {
            JSONArray recipes = new JSONArray(data);

            if (recipes.length() > 0) {
                if (!recipes.isNull(0)) {

                    recipeId = recipes.getJSONObject(0).getInt("id");
                    recipeName = recipes.getJSONObject(0).getString("name");
                    imageUrl = recipes.getJSONObject(0).getString("image");
                    JSONObject objectContent = recipes.getJSONObject(0).getJSONObject("content");



                    prepTime = objectContent.getInt("prepTime");
                    cookTime = objectContent.getInt("cookTime");
                    servings = objectContent.getInt("servings");

                    description = objectContent.getString("description");

                    // Instructions must be a JSON array of strings; each is HTML-encoded into a
                    // numbered item, so ["Boil", "a<b"] becomes <ol
                    // type="1"><li>Boil</li><li>a&lt;b</li></ol> and markup in the text shows
                    // literally.
                    if (objectContent.get("instructions").toString() != null && !objectContent.get("instructions").toString().isEmpty()) {
                        instructionsHtml = "<ol type=\"1\">";
                        for (int k=0; k<objectContent.getJSONArray("instructions").length();k++) {
                            instructionsHtml += "<li>" + TextUtils.htmlEncode(objectContent.getJSONArray("instructions").getString(k)) + "</li>";
                        }
                        instructionsHtml += "</ol>";
                    }

                    // String.valueOf lets non-string entries, such as numbers or objects, appear
                    // as their JSON text inside a bullet item.
                    if (objectContent.get("ingredient").toString() != null && !objectContent.get("ingredient").toString().isEmpty()) {
                        ingredientsHtml= "<ul style=\"list-style-type:disc\">";
                        for (int k=0; k<objectContent.getJSONArray("ingredient").length();k++) {
                            ingredientsHtml += "<li>" + TextUtils.htmlEncode(String.valueOf(objectContent.getJSONArray("ingredient").get(k))) + "</li>";
                        }
                        ingredientsHtml += "</ul>";
                    }


                    // Nutrition is an array of {label, value} objects; only the six known labels
                    // are kept, so
                    // [{"label":"energy","value":"200kJ"},{"label":"sugar","value":"3g"}] sets
                    // energy to "200kJ" and ignores sugar.
                    if (objectContent.get("nutrition") != null && !objectContent.get("nutrition").toString().isEmpty()) {
                        JSONArray nutritionData = objectContent.getJSONArray("nutrition");
                        for (int k=0; k<nutritionData.length(); k++) {

                            if (nutritionData.getJSONObject(k).getString("label").equals("energy"))
                                energy = nutritionData.getJSONObject(k).getString("value");
                            else if (nutritionData.getJSONObject(k).getString("label").equals("fat_total"))
                                fatTotal = nutritionData.getJSONObject(k).getString("value");
                            else if (nutritionData.getJSONObject(k).getString("label").equals("saturated_fat"))
                                saturatedFat = nutritionData.getJSONObject(k).getString("value");
                            else if (nutritionData.getJSONObject(k).getString("label").equals("fibre"))
                                fibre = nutritionData.getJSONObject(k).getString("value");
                            else if (nutritionData.getJSONObject(k).getString("label").equals("protein"))
                                protein = nutritionData.getJSONObject(k).getString("value");
                            else if (nutritionData.getJSONObject(k).getString("label").equals("carbs_total"))
                                carbsTotal = nutritionData.getJSONObject(k).getString("value");
                        }
                    }


                    // A fresh model is built from the parsed values and displayed; it reaches the
                    // local store only when the user saves it.
                    recipe = new FoodDetail();
                    recipe.id = recipeId;
                    recipe.prepTime = prepTime;
                    recipe.cookTime = cookTime;
                    recipe.servings = servings;

                    recipe.name = recipeName;
                    recipe.image = imageUrl;
                    recipe.description= description;

                    recipe.instructions = instructionsHtml;
                    recipe.ingredient= ingredientsHtml;

                    recipe.energy = energy;
                    recipe.fat_total = fatTotal;
                    recipe.saturated_fat = saturatedFat;
                    recipe.fibre = fibre;
                    recipe.protein = protein;
                    recipe.carbs_total = carbsTotal;

                    bindDetail(recipe);
                }
            }
        } catch (Exception e){
            showError(getString(R.string.title_load_data_error));
        }
    }

    @Override
    public void onLoading(String url) {
        super.onLoading(url);
        loadingDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        errorLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorLayout.setBackgroundColor(getResources().getColor(R.color.color_divider,getTheme() ) );
        } else {
            errorLayout.setBackgroundColor(getResources().getColor(R.color.color_divider));
        }
        errorMessage.setText(error);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                onBackPressed();
                break;
            // A stored ad count below 3 is raised by 2 per tap: 0 becomes 2, 2 becomes 4, and 3 or
            // more stays unchanged.
            case R.id.imv_food: {
                int countAds = AppPreferences.INSTANCE.getInt(this, AppPreferences.INSTANCE.getCountAdsKey());
                if (countAds < 3)
                    AppPreferences.INSTANCE.putInt(this, AppPreferences.INSTANCE.getCountAdsKey(), countAds + 2);
                break;
            }
            case R.id.imv_search:
                openActivity(SearchActivity.class);
                break;
            // Hides the error panel and repeats the same request for the current id.
            case R.id.btnRetry:
                errorLayout.setVisibility(View.GONE);
                execute(HomeRepository.Companion.getInstance(this).getFoodDetail(foodDetailId), true);
                break;
            // When an interstitial is due, the ad count is set to 4 and the save toggle waits for
            // onAdClosed; otherwise it runs at once.
            case R.id.rl_save_recipe:
                if (MyAppication.Companion.getInstance().shouldShowInterstitial()) {
                    AppPreferences.INSTANCE.putInt(this, AppPreferences.INSTANCE.getCountAdsKey(), 4);
                    MyAppication.Companion.getInstance().showInterstitial(new MyAppication.AppCallback() {
                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {
                            toggleSaved();
                        }
                    });
                } else {
                    toggleSaved();
                }
                break;
        }
    }

    void onAdDismissed() {

    }

    /**
     * Decides by querying the store each time, not by the current icon. Removal only happens after
     * the user confirms, and the recipe field is kept so it can be saved again; saving does
     * nothing while no recipe is loaded.
     */
    void toggleSaved() {
        if (MyAppication.Companion.getInstance().getFoodDao().hasFood(foodDetailId)) {
            ConfirmDialog dialog = ConfirmDialog.newInstance("", getString(R.string.message_delete_food)
                            , getString(R.string.title_ok), getString(R.string.title_cancel));
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    MyAppication.Companion.getInstance().getFoodDao().deleteFood(foodDetailId);
                    saveImage.setImageResource(R.drawable.ic_favorite);
                    saveText.setText(R.string.title_save_recipes);
                }

                @Override
                public void onNegativeClick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");

        } else {
            // Guards the case where the save action runs before any recipe was read or parsed.
            if (recipe == null) return;

            MyAppication.Companion.getInstance().getFoodDao().insertFood(recipe);
            saveImage.setImageResource(R.drawable.ic_delete);
            saveText.setText(R.string.title_remove_recipes);
            ConfirmDialog dialog = ConfirmDialog.newInstance("", getString(R.string.message_add_bookmark_success)
                    , getString(R.string.title_close), "");
            // Shows a success message with only a close button, since the negative label is empty.
            dialog.show(getSupportFragmentManager(), "dialog");

        }
    }

    /**
     * A banner needs both an available network and the app-level banner flag; otherwise the
     * container is hidden.
     */
    void showBanner() {
        if (AppUtils.INSTANCE.isNetworkAvailable(this)
                && MyAppication.Companion.getInstance().isBannerEnabled()) {
            bannerContainer.setVisibility(View.VISIBLE);
            // Ads are initialized before setupAd builds and loads the banner view.
            MyAppication.Companion.getInstance().initAds(this);
            setupAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView exists only after setupAd ran, so lifecycle calls are skipped when no banner was
        // built.
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause, and in onDestroy it is destroyed
        // before super runs.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the up action pass here, so the caller always receives this
        // result code.
        setResult(AppConstants.INSTANCE.getRequestCode());
        super.onBackPressed();

    }
}
