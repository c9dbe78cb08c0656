/*
 * Runs the main screen's navigation drawer: a list with a vegan and a vegetarian topic section, a
 * favourites button, and the toggle that links the drawer to the toolbar. initViews sets up the
 * RecyclerView and an empty sectioned adapter, and loadTopics fills and attaches it. setupDrawer
 * stores the DrawerLayout and creates the toggle, so the host must call it before setDrawerLocked,
 * setDrawerIndicatorEnabled or setToolbarNavigationClickListener. Each navigation action calls
 * MainActivity.pushFragment with a screen number, a Bundle and a title, then closes the drawer.
 */
package com.zalvavo.vegetarians.cooking.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvavo.vegetarians.cooking.BaseFragment;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.activity.MainActivity;
import com.zalvavo.vegetarians.cooking.adapter.CategoryAdapter;
import com.zalvavo.vegetarians.cooking.model.Topic;
import com.zalvavo.vegetarians.cooking.util.AppConstants;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

/**
 * Hien thi Menu Man hinh chinh
 */
public class MenuFragment extends BaseFragment {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View containerView;
    private RecyclerView recyclerView;
    /**
     * One section is added per CategoryAdapter, so the list shows the vegan topics followed by the
     * vegetarian ones.
     */
    private SectionedRecyclerViewAdapter topicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);
        initViews(rootView);
        return rootView;
    }

    // Dong lai Drawer (Man hinh Menu)
    public void closeDrawer() {
        // The null check covers calls made before setupDrawer has stored the layout.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    // Load danh sach cac chu de
    public void loadTopics(List<Topic> pListVegan, List<Topic> pListVegetarian) {
        // Clearing first keeps a repeated call from stacking extra copies of both sections.
        topicAdapter.removeAllSections();

        // A section click passes the vegan category constant under "topic_category". A topic click
        // passes that topic's id under "food_category_id" along with its title. The vegetarian
        // section below uses the same keys and screen numbers, differing only in its constant and
        // title.
        topicAdapter.addSection(new CategoryAdapter(getActivity(), getString(R.string.title_vegan), pListVegan, new CategoryAdapter.CategoryListener() {
            @Override
            public void onCategoryClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("topic_category", AppConstants.INSTANCE.getVeganCategory());
                ((MainActivity) getActivity()).pushFragment(1, bundle, getString(R.string.title_vegan));
                closeDrawer();
            }

            @Override
            public void onTopicClick(String pCategoryId, String pTitle) {
                Bundle bundle = new Bundle();
                bundle.putString("food_category_id", pCategoryId);
                ((MainActivity) getActivity()).pushFragment(2, bundle, pTitle);
                closeDrawer();
            }
        }));

        topicAdapter.addSection(new CategoryAdapter(getActivity(), getString(R.string.title_vegetarian), pListVegetarian, new CategoryAdapter.CategoryListener() {
            @Override
            public void onCategoryClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("topic_category", AppConstants.INSTANCE.getVegetarianCategory());
                ((MainActivity) getActivity()).pushFragment(1, bundle, getString(R.string.title_vegetarian));
                closeDrawer();
            }

            @Override
            public void onTopicClick(String pCategoryId, String pTitle) {
                Bundle bundle = new Bundle();
                bundle.putString("food_category_id", pCategoryId);
                ((MainActivity) getActivity()).pushFragment(2, bundle, pTitle);
                closeDrawer();
            }
        }));


        // The adapter is attached only here, after its sections exist, so the list stays empty
        // until loadTopics runs.
        recyclerView.setAdapter(topicAdapter);

        // When the application asks for it, the first vegan topic opens right away, as if tapped.
        // This reads pListVegan.get(0), so the vegan list must hold at least one topic at that
        // point.
        if (MyAppication.Companion.getInstance().shouldOpenFirstCategory()) {
            Bundle bundle = new Bundle();
            bundle.putString("food_category_id", pListVegan.get(0).id);
            ((MainActivity) getActivity()).pushFragment(2, bundle, pListVegan.get(0).title);
            closeDrawer();
        }
    }

    // Khoi tao View
    public void initViews(View pRootView) {
        containerView = pRootView;
        recyclerView = pRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        topicAdapter = new SectionedRecyclerViewAdapter();

        pRootView.findViewById(R.id.btn_favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ((MainActivity) getActivity()).pushFragment(3, bundle, getString(R.string.title_favorite_food));
                closeDrawer();
            }
        });
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures; LOCK_MODE_UNLOCKED
     * restores them.
     */
    public void setDrawerLocked(boolean isLock) {
        if (isLock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * With the indicator off, the toggle no longer opens the drawer from the toolbar, and
     * navigation taps go to the listener set through setToolbarNavigationClickListener.
     */
    public void setDrawerIndicatorEnabled(boolean isShow) {
        drawerToggle.setDrawerIndicatorEnabled(isShow);
    }

    public void setToolbarNavigationClickListener(View.OnClickListener onBackClickListener) {
        drawerToggle.setToolbarNavigationClickListener(onBackClickListener);
    }

    public void setupDrawer(int pFragmentId, DrawerLayout pDrawerLayout, final Toolbar toolbar) {
        // Replaces the view stored by initViews with the fragment container found in the activity.
        containerView = getActivity().findViewById(pFragmentId);
        drawerLayout = pDrawerLayout;

        // Opening or closing the drawer invalidates the options menu, so the activity rebuilds it
        // for the new drawer state.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The toolbar fades as the drawer slides: offset 0 gives alpha 1, and a fully open
                // drawer (offset 1) gives alpha 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        // syncState is posted so it runs after the current work on the UI thread, once the drawer
        // has its state, and the toggle icon then matches an open or closed drawer.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {

                drawerToggle.syncState();

            }
        });

    }
}
