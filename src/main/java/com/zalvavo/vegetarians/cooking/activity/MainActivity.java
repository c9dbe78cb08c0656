/*
 * Hosts the main screen: a toolbar, a navigation drawer fragment and a hand-managed stack of
 * content fragments sharing one container. pushFragment adds a fragment and hides the one below
 * it, and onBackPressed pops it and shows the previous one. Both restore the toolbar title and
 * switch the toolbar, through setNavigationMode, between drawer mode (one fragment) and back-arrow
 * mode (two or more). At start it opens the topics fragment, requests the menu list, may show a
 * configured startup message and may schedule an automatic exit. onResponse fills the drawer from
 * a parsed menu reply.
 */
package com.zalvavo.vegetarians.cooking.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zalvavo.vegetarians.cooking.BaseActivity;
import com.zalvavo.vegetarians.cooking.MyAppication;
import com.zalvavo.vegetarians.cooking.R;
import com.zalvavo.vegetarians.cooking.custom.ConfirmDialog;
import com.zalvavo.vegetarians.cooking.fragment.CategoryFoodsFragment;
import com.zalvavo.vegetarians.cooking.fragment.CategoryFragment;
import com.zalvavo.vegetarians.cooking.fragment.DetailFragment;
import com.zalvavo.vegetarians.cooking.fragment.MenuFragment;
import com.zalvavo.vegetarians.cooking.fragment.TopicsFragment;
import com.zalvavo.vegetarians.cooking.model.MenuLeftModel;
import com.zalvavo.vegetarians.cooking.repository.HomeRepository;
import com.zalvavo.vegetarians.cooking.util.AppConstants;

import java.util.Stack;

public class MainActivity extends BaseActivity {
    /**
     * Fragments in display order with the visible one on top; the ones below stay added but
     * hidden.
     */
    private Stack<Fragment> fragmentStack;
    /**
     * The fragment most recently pushed or shown; pushFragment compares its class to decide
     * whether to create a new fragment.
     */
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager;
    private MenuFragment navigationFragment;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * True while a toolbar navigation listener that calls onBackPressed is registered, so
     * back-arrow mode does not register it twice.
     */
    private boolean hasBackListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //init toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        // Must be found before setupDrawer and before initialize, since pushFragment and
        // setNavigationMode call into it.
        navigationFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        //set up drawer
        navigationFragment.setupDrawer(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        initialize();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnRetry:
                // Retrying re-issues the same menu request that initialize makes at start.
                execute(HomeRepository.Companion.getInstance(this).getMenuRequest(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search action opens SearchActivity; every other item goes to the default handling.
        if (id == R.id.action_search) {
            openActivity(SearchActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize() {
        // Created here, before the first pushFragment, which reads both fields.
        fragmentStack = new Stack<>();
        fragmentManager = getSupportFragmentManager();
        // Type 0 puts the topics fragment at the bottom of the stack with the app name as its
        // title; with one entry the drawer stays in drawer mode.
        pushFragment(0, null, getString(R.string.app_name));
        execute(HomeRepository.Companion.getInstance(this).getMenuRequest(), true);

        MyAppication.Companion holder = MyAppication.Companion;
        // The startup dialog appears only when the config, its message object and a message text
        // that is not blank after trimming all exist.
        if (holder.getInstance().getAppConfig() != null && holder.getInstance().getAppConfig().getMsg() != null
                && holder.getInstance().getAppConfig().getMsg().getMsg() != null
                && !holder.getInstance().getAppConfig().getMsg().getMsg().trim().isEmpty()) {

            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("", holder.getInstance().getAppConfig().getMsg().getMsg(),
                    holder.getInstance().getAppConfig().getMsg().getBtnPos(), holder.getInstance().getAppConfig().getMsg().getBtnNega());
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // With no package name the positive button only closes the dialog; with one,
                    // the store page for that package opens and this activity finishes.
                    if (holder.getInstance().getAppConfig().getMsg().getPkg() != null
                            && !holder.getInstance().getAppConfig().getMsg().getPkg().isEmpty()) {
                        Uri uri = Uri.parse("market://details?id=" + holder.getInstance().getAppConfig().getMsg().getPkg());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + MyAppication.Companion.getInstance().getAppConfig().getMsg().getPkg())));
                        }
                        finish();
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
            confirmDialog.show(getSupportFragmentManager(), "dialog");
        }

        onViewsBound();

        // The auto-exit time is in minutes: a value of 5 gives 5 × 60 × 1000 = 300000 ms before
        // exitApp runs.
        if (holder.getInstance().isAutoExit()) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, holder.getInstance().getAutoExitTime() * 60 * 1000);
        }

    }

    @Override
    public void onResponse(String path, String json) {
        super.onResponse(path, json);
        // Only the menu-list reply is handled here; a JSON that fails to parse is swallowed and
        // leaves the drawer as it was.
        if (path.endsWith("get_list_cate_menu") && json != null) {
            try {
                MenuLeftModel menuLeft = new Gson().fromJson(json, MenuLeftModel.class);
                if (menuLeft != null) {
                    navigationFragment.loadTopics(menuLeft.vegan, menuLeft.vegetarian);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // With two or more entries the top fragment is removed and the one below is shown; with
        // one left, back asks for confirmation instead of closing at once.
        if (fragmentStack.size() >= 2) {
            fragmentStack.lastElement().onPause();
            ft.remove(fragmentStack.pop());
            fragmentStack.lastElement().onResume();
            ft.show(fragmentStack.lastElement());
            ft.commit();
            currentFragment = fragmentStack.lastElement();
            // pushFragment always stores the title in the arguments, so the title of the fragment
            // now on top is restored from there.
            if (!currentFragment.getArguments().isEmpty() && currentFragment.getArguments().getString(
                    AppConstants.INSTANCE.getToolbarTitleKey())
                    != null) {
                toolbarTitle.setText(currentFragment.getArguments().getString(
                        AppConstants.INSTANCE.getToolbarTitleKey()));
            }
            // E.g. going from 3 entries to 2 keeps back mode; going from 2 to 1 returns to drawer
            // mode.
            setNavigationMode(fragmentStack.size() >= 2);
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("", getString(R.string.message_exit_app),
                    getString(R.string.title_ok), getString(R.string.title_cancel));
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // Only a positive answer runs the default back handling, which closes the
                    // activity.
                    MainActivity.super.onBackPressed();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            confirmDialog.show(getSupportFragmentManager(), "dialog");
        }


    }

    /**
     * When isBackNavigation is true, locks the drawer and shows an up arrow that acts like back;
     * otherwise unlocks it and restores the drawer toggle.
     */
    public void setNavigationMode(boolean isBackNavigation) {
        navigationFragment.setDrawerLocked(isBackNavigation);
        if (isBackNavigation) {
            navigationFragment.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!hasBackListener) {
                navigationFragment.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                hasBackListener = true;
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            navigationFragment.setDrawerIndicatorEnabled(true);
            // Clearing the listener and the flag lets the next switch to back mode register a
            // fresh listener.
            navigationFragment.setToolbarNavigationClickListener(null);
            hasBackListener = false;
        }
    }

    /**
     * On API 16 and later finishAffinity closes this activity and those below it with the same
     * affinity; older versions finish only this one. System.exit then ends the process.
     */
    void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.finishAffinity();
        } else {
            this.finish();
        }
        System.exit(0);
    }

    /**
     * Re-issues the menu request so the drawer can be refilled; it can be called from outside the
     * activity.
     */
    public void reload() {
        execute(HomeRepository.Companion.getInstance(this).getMenuRequest(), true);
    }

    /**
     * @param type        0 topics, 1 detail, 2 and 3 categories
     * @param toolbarName Name of toolbar.
     */
    public void pushFragment(int type, Bundle bundle, String toolbarName) {
        // For types 1 and 2, a current fragment of the same class is removed and a new one with the
        // new bundle takes its place on the stack. For types 0 and 3 it stays as it is.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The title goes into the caller's bundle, or a new one, so onBackPressed can restore it
        // when this fragment is shown again.
        bundle.putString(AppConstants.INSTANCE.getToolbarTitleKey(), toolbarName);
        switch (type) {
            case 0://topics
                // Types 0 and 3 reuse a current fragment of the same class; that fragment is
                // already in the stack, so the check below skips the whole push, title update
                // included.
                if (!(currentFragment instanceof TopicsFragment)) {
                    currentFragment = new TopicsFragment();
                    currentFragment.setArguments(bundle);
                }
                break;
            case 1:// detail
                if (!(currentFragment instanceof DetailFragment)) {
                    currentFragment = new DetailFragment();
                    currentFragment.setArguments(bundle);
                } else {
                    if (currentFragment.isAdded()) {
                        ft.remove(currentFragment);
                    }
                    // Pops the top entry, which is the current fragment after any push or back
                    // step, keeping the stack in step with the container.
                    fragmentStack.pop();
                    currentFragment = new DetailFragment();
                    currentFragment.setArguments(bundle);
                }
                break;
            case 2://category
                if (!(currentFragment instanceof CategoryFoodsFragment)) {
                    currentFragment = new CategoryFoodsFragment();
                    currentFragment.setArguments(bundle);
                } else {
                    if (currentFragment.isAdded()) {
                        ft.remove(currentFragment);
                    }
                    fragmentStack.pop();
                    currentFragment = new CategoryFoodsFragment();
                    currentFragment.setArguments(bundle);
                }
                break;
            case 3://category
                if (!(currentFragment instanceof CategoryFragment)) {
                    currentFragment = new CategoryFragment();
                    currentFragment.setArguments(bundle);
                }
                break;
            default:
                break;
        }
        // E.g. with stack [topics], type 2 adds a new category-foods fragment, pauses and hides
        // topics, grows the stack to 2 and turns on back mode; a second type 2 swaps the top and
        // the size stays 2.
        if (currentFragment != null && !fragmentStack.contains(currentFragment)) {
            ft.add(R.id.child_fragment_container, currentFragment);
            if (!fragmentStack.isEmpty()) {
                fragmentStack.lastElement().onPause();
                ft.hide(fragmentStack.lastElement());
            }
            fragmentStack.push(currentFragment);
            ft.commit();
            toolbarTitle.setText(toolbarName);
            if (fragmentStack.size() >= 2) {
                setNavigationMode(true);
            } else {
                setNavigationMode(false);
            }
        }
    }

}
