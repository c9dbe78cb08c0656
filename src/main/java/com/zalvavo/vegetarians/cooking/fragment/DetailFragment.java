/*
 * Shows one group's categories in a list. It requests the whole menu, picks the vegan or
 * vegetarian list by the topic_category argument, and replaces its topics with that list. Tapping
 * a category pushes that category's recipe screen onto MainActivity, passing the category id and
 * title. The retry button repeats the menu request.
 */
package com.zalvavo.vegetarians.cooking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvavo.vegetarians.cooking.BaseFragment;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.activity.MainActivity;
import com.zalvavo.vegetarians.cooking.adapter.TopicAdapter;
import com.zalvavo.vegetarians.cooking.custom.LoadingDialog;
import com.zalvavo.vegetarians.cooking.model.MenuLeftModel;
import com.zalvavo.vegetarians.cooking.model.Topic;
import com.zalvavo.vegetarians.cooking.repository.HomeRepository;
import com.zalvavo.vegetarians.cooking.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of one group, vegan or vegetarian as "topic_category" says, from the menu that
 * the server serves. A category opens its recipes, as the drawer does.
 */
public class DetailFragment extends BaseFragment {

    private final List<Topic> topics = new ArrayList<>();
    private TopicAdapter adapter;
    private View errorLayout;
    private TextView errorMessage;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Pull-to-refresh is switched off; the only way to reload is the retry button.
        rootView.findViewById(R.id.swipe_layout).setEnabled(false);
        errorLayout = rootView.findViewById(R.id.layout_error);
        errorMessage = rootView.findViewById(R.id.tvErrorMessage);
        loadingDialog = rootView.findViewById(R.id.loadingDialog);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TopicAdapter(getActivity(), topics);
        adapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The id is stored under food_category_id, the key CategoryFoodsFragment reads.
                // Screen number 2 is the one DrawerTest also pushes to open a category.
                bundle.putString("food_category_id", topics.get(position).id);
                ((MainActivity) getActivity()).pushFragment(2, bundle, topics.get(position).title);
            }
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTopics();
    }

    private void loadTopics() {
        // Hides any earlier error before asking again, so a successful retry leaves only the list
        // on screen.
        errorLayout.setVisibility(View.GONE);
        requestData(HomeRepository.Companion.getInstance(requireContext()).getMenuRequest(), true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnRetry) {
            loadTopics();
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
        loadingDialog.setVisibility(View.GONE);
        MenuLeftModel menu;
        try {
            menu = new Gson().fromJson(data, MenuLeftModel.class);
        } catch (JsonParseException e) {
            menu = null;
        }
        List<Topic> group = null;
        if (menu != null) {
            // Any topic_category other than the vegan value selects the vegetarian list, including
            // a missing key, which getInt reads as 0.
            boolean vegan = getArguments().getInt("topic_category") == AppConstants.INSTANCE.getVeganCategory();
            group = vegan ? menu.vegan : menu.vegetarian;
        }
        // Topics are cleared before the group is added, so a retry replaces the list instead of
        // appending to it. An unparsable answer, or a group missing from the JSON, leaves the list
        // empty and shows the no-topic message.
        topics.clear();
        if (group != null) {
            topics.addAll(group);
        }
        adapter.notifyDataSetChanged();
        if (topics.isEmpty()) {
            showError(getString(R.string.message_no_topic_found));
        }
    }

    @Override
    public void onLoadError(String url, String message, int code) {
        super.onLoadError(url, message, code);
        loadingDialog.setVisibility(View.GONE);
        // The message is the readable text HttpFetcher chose: the no-connection text for status 0,
        // or the server-error text with the status.
        showError(message);
    }

    private void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
    }
}
