/*
 * Loads one category's recipes page by page into a two-column grid, appends each page to foods,
 * and shows the error layout when a request fails or nothing is found. onViewCreated asks for the
 * first page. The scroll listener asks for the next page when the bottom is reached, but only
 * while hasMore is true and no request is in flight. The scroll listener, loadPage and the two
 * answer callbacks all share offset, hasMore and loading; BaseFragment delivers the answers only
 * while the view exists.
 */
package com.zalvavo.vegetarians.cooking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvavo.vegetarians.cooking.BaseFragment;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity;
import com.zalvavo.vegetarians.cooking.adapter.FoodWithAdsAdapter;
import com.zalvavo.vegetarians.cooking.custom.FoodItemListener;
import com.zalvavo.vegetarians.cooking.custom.LoadingDialog;
import com.zalvavo.vegetarians.cooking.custom.ScrollDirectionListener;
import com.zalvavo.vegetarians.cooking.model.FoodModel;
import com.zalvavo.vegetarians.cooking.model.ListFoodModel;
import com.zalvavo.vegetarians.cooking.repository.HomeRepository;
import com.zalvavo.vegetarians.cooking.util.AppConstants;

import java.util.ArrayList;

/**
 * The recipes of the category that "food_category_id" names, a page at a time as the list
 * reaches its bottom. A recipe opens its detail through the ad gate.
 */
public class CategoryFoodsFragment extends BaseFragment {

    /**
     * Serves both as the limit sent to the server and as the step by which offset grows, so
     * offsets 0, 20 and 40 ask for consecutive pages.
     */
    private static final int PAGE_SIZE = 20;

    private final ArrayList<FoodModel> foods = new ArrayList<>();
    private FoodWithAdsAdapter adapter;
    private View errorLayout;
    private TextView errorMessage;
    private LoadingDialog loadingDialog;
    /**
     * Index of the first recipe of the page last requested; a retry sends the same offset again.
     */
    private int offset = 0;
    /**
     * Starts false, so no page after the first is requested before the first answer sets it from
     * the server's total.
     */
    private boolean hasMore = false;
    /**
     * Set before each request and cleared by either answer, so a second bottom-reached event while
     * a page is loading does not request it twice.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Pull-to-refresh is switched off; the only way to reload is the retry button.
        rootView.findViewById(R.id.swipe_layout).setEnabled(false);
        errorLayout = rootView.findViewById(R.id.layout_error);
        errorMessage = rootView.findViewById(R.id.tvErrorMessage);
        loadingDialog = rootView.findViewById(R.id.loadingDialog);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(this);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Recipes take one column, ad rows both.
                return adapter.getItemViewType(position) == FoodWithAdsAdapter.getTypeItem() ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FoodWithAdsAdapter(getActivity(), foods, new FoodItemListener() {
            @Override
            public void onIndexSelected(final int position) {
                MyAppication.Companion.getInstance().showInterstitial(new MyAppication.AppCallback() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
                        // The int id is sent as a string, so 111 becomes "111", which
                        // FoodDetailActivity reads back under food_detail_id.
                        intent.putExtra("food_detail_id", "" + foods.get(position).id);
                        // Because the activity starts the detail screen, the result goes to the
                        // activity's onActivityResult, not to this fragment's.
                        getActivity().startActivityForResult(intent, AppConstants.INSTANCE.getRequestCode());
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            public void onBottomReached() {
                super.onBottomReached();
                if (hasMore && !loading) {
                    // Offset moves forward before the request, for example from 0 to 20. If that
                    // request fails, retry asks for offset 20 again instead of starting over.
                    offset += PAGE_SIZE;
                    loadPage(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage(true);
    }

    /** Requests the page at offset; a retry asks for the same page again. */
    private void loadPage(boolean showLoading) {
        loading = true;
        // Hides any earlier error first, so a retry does not leave the old message on screen while
        // the new request runs.
        errorLayout.setVisibility(View.GONE);
        // The category id is read from the arguments on every request; a null id is sent as an
        // empty cate_id, because the repository's encode turns null into "".
        String categoryId = getArguments().getString("food_category_id");
        requestData(HomeRepository.Companion.getInstance(requireContext())
                .getCategoryFoods(categoryId, PAGE_SIZE, offset), showLoading);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnRetry) {
            loadPage(true);
        }
    }

    @Override
    public void onLoadStart(String url) {
        super.onLoadStart(url);
        loadingDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess(String url, String data) {
        super.onLoadSuccess(url, data);
        loading = false;
        loadingDialog.setVisibility(View.GONE);
        ListFoodModel page;
        try {
            page = new Gson().fromJson(data, ListFoodModel.class);
        } catch (JsonParseException e) {
            page = null;
        }
        // An unparsable body or a missing list leaves foods and hasMore unchanged.
        if (page != null && page.list != null) {
            foods.addAll(page.list);
            // Compares the server's total with all recipes held so far. With toTal 45, pages of 20
            // bring the count to 20, 40 and then 45, and hasMore becomes false after the third
            // page.
            hasMore = page.toTal > foods.size();
            adapter.notifyDataSetChanged();
        }
        // The error shows only when no recipes are held at all, so an empty or unparsable later
        // page keeps the recipes already listed.
        if (foods.isEmpty()) {
            showError(getString(R.string.message_no_food_found));
        }
    }

    @Override
    public void onLoadError(String url, String message, int code) {
        super.onLoadError(url, message, code);
        loading = false;
        loadingDialog.setVisibility(View.GONE);
        // A failed request shows its message even when earlier pages are already listed, because
        // the error layout covers the list.
        showError(message);
    }

    private void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
    }
}
