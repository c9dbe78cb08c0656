/*
 * Shows the recipes saved in the local database as a two-column grid, or an empty-state message
 * when none are stored. initViews builds the adapter over foodList, a list this fragment owns and
 * refills in place from the FoodDao. Tapping a row shows an interstitial and opens
 * FoodDetailActivity once the ad closes. The delete action asks for confirmation, deletes the
 * recipe, reloads the whole list and updates the empty state.
 */
package com.zalvavo.vegetarians.cooking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvavo.vegetarians.cooking.BaseFragment;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity;
import com.zalvavo.vegetarians.cooking.adapter.FoodListAdapter;
import com.zalvavo.vegetarians.cooking.custom.ConfirmDialog;
import com.zalvavo.vegetarians.cooking.model.FoodDetail;
import com.zalvavo.vegetarians.cooking.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Hien thi danh sach cac cong thuc
 */
public class CategoryFragment extends BaseFragment {

    private RecyclerView recyclerView;// Danh sach cong thuc
    private FoodListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;// Refresh
    private View errorLayout;// Error khi tai cong thuc
    private TextView errorMessage;
    private Button retryButton;
    /**
     * Passed to the adapter by reference and only cleared and refilled, never reassigned, so the
     * adapter keeps rendering current data.
     */
    private List<FoodDetail> foodList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category,
                container, false);
        initViews(rootView);

        return rootView;
    }

    public void initViews(View pRootView) {
        swipeRefresh = pRootView.findViewById(R.id.swipe_layout);
        // Pull-to-refresh is switched off; the list loads in initViews and after each delete.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        errorLayout = pRootView.findViewById(R.id.layout_error);
        errorMessage = pRootView.findViewById(R.id.tvErrorMessage);
        retryButton = pRootView.findViewById(R.id.btnRetry);
        recyclerView = pRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // The cast holds because the field is created as an ArrayList; assigning another List type
        // to it would make this line throw.
        adapter = new FoodListAdapter(getActivity(), (ArrayList<FoodDetail>) foodList);
        adapter.setListener(new FoodListAdapter.FoodListener() {
            @Override
            public void onItemClick(final int position) {
                // Navigation happens in onAdClosed, so the detail screen opens only after the
                // interstitial reports closing; onAdOpened does nothing.
                MyAppication.Companion.getInstance().showInterstitial(new MyAppication.AppCallback() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
                        // The recipe id goes as a string extra under "food_detail_id".
                        // startActivityForResult is called on the activity, so the result returns
                        // there with the AppConstants request code.
                        intent.putExtra("food_detail_id", "" + foodList.get(position).id);
                        getActivity().startActivityForResult(intent, AppConstants.INSTANCE.getRequestCode());
                    }
                });
            }

            @Override
            public void onDeleteClick(final int position) {
                // The title is empty; the message and both button labels come from string
                // resources.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("", getString(R.string.message_delete_food),
                        getString(R.string.title_ok), getString(R.string.title_cancel));
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        MyAppication.Companion holder = MyAppication.Companion;
                        // Deletes by recipe id and then reloads every stored row instead of
                        // removing one item, so the grid matches the table even when several rows
                        // shared that id.
                        holder.getInstance().getFoodDao().deleteFood("" + foodList.get(position).id);
                        foodList.clear();
                        foodList.addAll(holder.getInstance().getFoodDao().getAllFoods());
                        adapter.notifyDataSetChanged();

                        // Removing the last saved recipe switches to the empty-bookmark message
                        // with the retry button hidden.
                        if (foodList == null || foodList.isEmpty()) {
                            errorLayout.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.GONE);
                            errorMessage.setText(getString(R.string.message_bookmark_empty));
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                confirmDialog.show(getFragmentManager(), "dialog");
            }
        });
        recyclerView.setAdapter(adapter);

        // This fills the list with all stored rows, in place of those of an earlier view.
        foodList.clear();
        foodList.addAll(MyAppication.Companion.getInstance().getFoodDao().getAllFoods());
        adapter.notifyDataSetChanged();

        // With rows present the error layout is hidden; with none, the empty-bookmark message is
        // shown without a retry button.
        if (foodList == null || foodList.isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            errorMessage.setText(getString(R.string.message_bookmark_empty));
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
