/*
 * Runs a paged recipe search with a two-column grid of results and interleaved native-ad
 * placeholders. Queries come from the toolbar SearchView, pull-to-refresh, scroll-to-bottom and
 * the retry button, and each sends a request built by HomeRepository through the base class's
 * execute. Results return through onResponse or onError, which update the shared foods list that
 * the adapter renders. The fields offset, hasMore and query are shared state across all of these
 * paths. The first request goes out from onCreate, before the options menu exists, with query
 * still empty.
 */
package com.zalvavo.vegetarians.cooking.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zalvavo.vegetarians.cooking.BaseActivity
import com.zalvavo.vegetarians.cooking.MyAppication
import com.zalvavo.vegetarians.cooking.R
import com.zalvavo.vegetarians.cooking.ViewIds
import com.zalvavo.vegetarians.cooking.adapter.FoodWithAdsAdapter
import com.zalvavo.vegetarians.cooking.custom.FoodItemListener
import com.zalvavo.vegetarians.cooking.custom.LoadingDialog
import com.zalvavo.vegetarians.cooking.custom.ScrollDirectionListener
import com.zalvavo.vegetarians.cooking.repository.HomeRepository
import com.zalvavo.vegetarians.cooking.model.FoodModel
import com.zalvavo.vegetarians.cooking.model.ListFoodModel
import com.zalvavo.vegetarians.cooking.util.AppConstants

class SearchActivity : BaseActivity() {
    private var refreshLayout: SwipeRefreshLayout? = null

    private var adapter: FoodWithAdsAdapter? = null
    /**
     * Start index of the last requested page, counted in server results and moved in steps of
     * pageSize.
     */
    private var offset = 0
    /**
     * Only onResponse and a refresh set this to true; onBottomReached requests a new page only
     * while it is true.
     */
    private var hasMore = false
    private var query = ""
    private val pageSize = 20
    /**
     * Backing list handed to the adapter, so every change here needs a notify call before the grid
     * shows it.
     */
    private val foods = ArrayList<FoodModel>()
    /**
     * A failed first page shows the empty layout with the error text; a failed later page keeps
     * the loaded items.
     */
    override fun onError(url: String, errorMessage: String, code: Int) {
        super.onError(url, errorMessage, code)
        hideProgress()
        if (foods.isEmpty()) {
            findViewById<RelativeLayout>(ViewIds.emptyLayout)?.visibility = View.VISIBLE
        } else {
            // A later page failed: the offset goes back, so the next scroll to the end asks for
            // that page again.
            offset -= pageSize
        }
        refreshLayout?.isRefreshing = false
        findViewById<TextView>(ViewIds.messageText)?.text = errorMessage
        adapter?.notifyDataSetChanged()
        findViewById<View>(ViewIds.loadMoreView)?.visibility = View.GONE
        findViewById<LoadingDialog>(ViewIds.loadingDialog)?.visibility = View.GONE
    }


    /**
     * Wires the loader tint, the grid, item clicks, refresh, paging and retry, then sends the
     * first request.
     */
    private fun setupViews() {
        refreshLayout = findViewById(ViewIds.swipeRefresh)
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(findViewById<ImageView>(ViewIds.loadingImage))
        // On API 23 and later the colour is resolved against the theme, and older versions use the
        // theme-less call. Both branches tint the progress bar and return the same colour for the
        // GIF loader.
        val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<ProgressBar>(ViewIds.progressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary, theme), PorterDuff.Mode.SRC_IN)
            resources.getColor(R.color.colorPrimary, theme)
        } else {
            findViewById<ProgressBar>(ViewIds.progressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            resources.getColor(R.color.colorPrimary)
        }
        findViewById<ImageView>(ViewIds.loadingImage).setColorFilter(color, PorterDuff.Mode.SRC_IN)


        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Views of the adapter's item type take one of the two spans, so two recipes fit per
            // row; every other view type spans the full width.
            override fun getSpanSize(position: Int): Int {
                findViewById<RecyclerView>(ViewIds.recyclerView)?.let { rv ->
                    rv.adapter?.let { adapter ->
                        if (adapter.getItemViewType(position) == FoodWithAdsAdapter.getTypeItem()) {
                            return 1
                        }
                    }
                }
                return 2
            }
        }
        findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = layoutManager

        // Nested scrolling is turned off on the list, so its scrolls are not shared with a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(ViewIds.recyclerView)!!, false)
        adapter = FoodWithAdsAdapter(this, foods, object : FoodItemListener {
            override fun onIndexSelected(position: Int) {
                // Guards against a click arriving while the list has been cleared by a refresh or
                // a new submit.
                if (foods.isEmpty()) {
                    return
                }
                // The detail screen opens only from onAdClosed, after the interstitial flow ends;
                // onAdOpened does nothing.
                MyAppication.getInstance()?.showInterstitial(object : MyAppication.AppCallback {
                    override fun onAdClosed() {
                        val intent = Intent(this@SearchActivity, FoodDetailActivity::class.java)
                        // The position indexes the list with placeholders included, so it maps
                        // directly to the tapped cell.
                        intent.putExtra("food_detail_id", foods[position].id.toString())
                        startActivityForResult(intent, AppConstants.INSTANCE.requestCode)
                    }

                    override fun onAdOpened() {

                    }
                })
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter

        // Restarts paging from zero. foods is cleared without a notify, so the old cells stay
        // until the response arrives.
        refreshLayout?.setOnRefreshListener {
            offset = 0
            hasMore = true
            foods.clear()
            execute(HomeRepository.getInstance(this).search(query, pageSize, offset), true)
        }


        findViewById<RecyclerView>(ViewIds.recyclerView)?.addOnScrollListener(object : ScrollDirectionListener() {

            override fun onBottomReached() {
                super.onBottomReached()
                if (hasMore) {
                    // The offset counts server results only, and ad placeholders never change it.
                    // The offset moves one page ahead before the request goes out, and onError
                    // moves it back if that page fails.
                    offset += pageSize
                    // This path passes false where the first-page paths pass true.
                    execute(HomeRepository.getInstance(this@SearchActivity).search(query, pageSize, offset), false)
                    findViewById<View>(ViewIds.loadMoreView)?.visibility = View.VISIBLE
                }
            }
        })

        findViewById<Button>(ViewIds.retryButton)?.setOnClickListener(this)

        // Runs last, after the adapter and listeners exist, so the response has somewhere to go.
        loadData()
    }

    /** Loads the first page of the current query, which starts empty and so matches every recipe. */
    private fun loadData() {
        offset = 0
        execute(HomeRepository.getInstance(this).search(query, pageSize, offset), true)
    }

    /**
     * Appends one page of results, inserts ad slots, recomputes hasMore, then updates the empty
     * state and hides every loader.
     */
    override fun onResponse(url: String, body: String) {
        super.onResponse(url, body)
        try {
            // Malformed JSON throws here and falls to the catch, which leaves foods as it was.
            val foodsResponse = Gson().fromJson(body, ListFoodModel::class.java)
            if (foodsResponse.list != null) {
                foods.addAll(foodsResponse.list!!)
                // Reserve slots for native ads at fixed positions while enough ads are loaded
                if (MyAppication.getInstance()?.isAdReady!!) {
                    if (MyAppication.getInstance()?.nativeAds != null) {
                        // Each slot needs at least as many loaded ads as its rank: 1 ad for index
                        // 6, 5 ads for index 50. It also needs a real recipe (non-negative id,
                        // non-blank name) at that index.
                        if (MyAppication.getInstance()?.nativeAds?.size!! >= 1 && foods.size > 6 && foods[6].id >= 0 && !foods[6].name.isNullOrBlank()) {
                            foods.add(6, FoodModel())
                        }
                    }
                }
                if (MyAppication.getInstance()?.isAdReady!!) {
                    if (MyAppication.getInstance()?.nativeAds != null) {
                        // After the insert at 6, the recipes at 7 to 16 are ten real items, so
                        // slot 17 keeps a spacing of ten. The same holds for 28, 39 and 50, as
                        // each insert shifts later items right.
                        if (MyAppication.getInstance()?.nativeAds?.size!! >= 2 && foods.size > 17 && foods[17].id >= 0 && !foods[17].name.isNullOrBlank()) {
                            foods.add(17, FoodModel())
                        }
                    }
                }
                if (MyAppication.getInstance()?.isAdReady!!) {
                    if (MyAppication.getInstance()?.nativeAds != null) {
                        if (MyAppication.getInstance()?.nativeAds?.size!! >= 3 && foods.size > 28 && foods[28].id >= 0 && !foods[28].name.isNullOrBlank()) {
                            foods.add(28, FoodModel())
                        }
                    }
                }
                if (MyAppication.getInstance()?.isAdReady!!) {
                    if (MyAppication.getInstance()?.nativeAds != null) {
                        if (MyAppication.getInstance()?.nativeAds?.size!! >= 4 && foods.size > 39 && foods[39].id >= 0 && !foods[39].name.isNullOrBlank()) {
                            foods.add(39, FoodModel())
                        }
                    }
                }
                if (MyAppication.getInstance()?.isAdReady!!) {
                    if (MyAppication.getInstance()?.nativeAds != null) {
                        if (MyAppication.getInstance()?.nativeAds?.size!! >= 5 && foods.size > 50 && foods[50].id >= 0 && !foods[50].name.isNullOrBlank()) {
                            foods.add(50, FoodModel())
                        }
                    }
                }
                val totalItems = foodsResponse.toTal
                // Only real recipes count toward the total. For example, with a total of 45 and 40
                // real items loaded across two pages, hasMore is true, whatever the number of ad
                // slots.
                hasMore = totalItems > foods.filter { it.id >= 0 && !it.name.isNullOrBlank() }.size
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // A parse error goes through showError, and the empty-state check below still runs.
            showError(e.message ?: getString(R.string.title_load_data_error))
        }
        // This runs even when the response had no list, so an empty first page shows the
        // no-results message.
        if (foods.isEmpty()) {
            findViewById<RelativeLayout>(ViewIds.emptyLayout)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.messageText)?.text = getString(R.string.message_no_food_found)
        } else {
            findViewById<RelativeLayout>(ViewIds.emptyLayout)?.visibility = View.GONE
        }
        refreshLayout?.isRefreshing = false
        findViewById<View>(ViewIds.loadMoreView)?.visibility = View.GONE

        findViewById<LoadingDialog>(ViewIds.loadingDialog)?.visibility = View.GONE
        hideProgress()
    }

    /**
     * The loading dialog shown here is hidden in both onResponse and onError.
     */
    override fun onLoading(url: String) {
        super.onLoading(url)
        findViewById<LoadingDialog>(ViewIds.loadingDialog)?.visibility = View.VISIBLE
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.btnRetry) {
            // The retry reuses the current query and offset. It shows only while nothing has
            // loaded, so it repeats the first page's request.
            execute(HomeRepository.getInstance(this).search(query, pageSize, offset), true)
        }
    }

    /**
     * setContentView must come before setupViews, which looks up every view by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Getting the 'search' menu item.
        val searchMenuItem = menu.findItem(R.id.action_search)
        // Auto expand it...
        searchMenuItem.expandActionView()
        //Getting SearchView object.
        val searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView
        //Getting the SearchManager object
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Links the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            /**
             * Called when the [SearchView]'s text has changed.
             *
             * @param newText This is the current value inside the [SearchView].
             *
             * @return Left to the implementer.
             */
            override fun onQueryTextChange(newText: String): Boolean {
                // Returning false means typing alone never sends a request; only a submit does.
                return false
            }

            /**
             * Called after the uset clicks `search` button commonly located
             * on the keyboard.
             *
             * @param query The query text that has been submitted by the user.
             * @return Left to the implementer.
             */
            override fun onQueryTextSubmit(query: String): Boolean {
                // The stored query is reused by refresh, paging and retry until the next submit.
                this@SearchActivity.query = query
                foods.clear()
                // Notifies right away so the old results vanish before the new request returns.
                adapter?.notifyDataSetChanged()
                offset = 0
                execute(HomeRepository.getInstance(this@SearchActivity).search(this@SearchActivity.query, pageSize, offset), true)
                // Drops focus from the field once the search is sent.
                searchView.clearFocus()
                // Returning true marks the submit as handled here, so the SearchView does not
                // launch its own search intent.
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes clicks on the search item, which is already expanded in onCreateOptionsMenu.
        if (item.itemId == R.id.action_search) return true
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation acts like Back, leaving this screen the same way.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
