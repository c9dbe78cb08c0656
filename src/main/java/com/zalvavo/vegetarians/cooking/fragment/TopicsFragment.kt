/*
 * Shows vegan and vegetarian topic sections in a two-column grid, built from one JSON response.
 * onViewCreated calls setupRecyclerView, which builds the grid and an empty sectioned adapter and
 * then calls loadTopics to request the home URL. The overridden onLoadStart, onLoadSuccess and
 * onLoadError hooks switch the loading view and the error layout. On success, Gson parses a
 * HomeModel and one section is added for each non-null list. Each section's listener either pushes
 * a list screen for its category or shows an interstitial and then opens the food detail screen.
 */
package com.zalvavo.vegetarians.cooking.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.zalvavo.vegetarians.cooking.BaseActivity
import com.zalvavo.vegetarians.cooking.BaseFragment
import com.zalvavo.vegetarians.cooking.MyAppication
import com.zalvavo.vegetarians.cooking.R
import com.zalvavo.vegetarians.cooking.ViewIds
import com.zalvavo.vegetarians.cooking.activity.FoodDetailActivity
import com.zalvavo.vegetarians.cooking.activity.MainActivity
import com.zalvavo.vegetarians.cooking.adapter.HomeTopicAdapter
import com.zalvavo.vegetarians.cooking.custom.LoadingDialog
import com.zalvavo.vegetarians.cooking.model.HomeModel
import com.zalvavo.vegetarians.cooking.repository.HomeRepository
import com.zalvavo.vegetarians.cooking.util.AppConstants
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class TopicsFragment : BaseFragment() {

    /**
     * Holds the layout inflated in onCreateView; the other methods find views through requireView
     * instead.
     */
    private var rootView: View? = null
    /**
     * Stays null until setupRecyclerView runs. The span lookup and onLoadSuccess both check for
     * null, so a response that arrives earlier adds no sections.
     */
    private var adapter: SectionedRecyclerViewAdapter? = null

    override fun onLoadError(url: String, errorMessage: String, statusCode: Int) {
        super.onLoadError(url, errorMessage, statusCode)
        // The error layout shows the message passed in by the load callback, and the loading view
        // is hidden.
        requireView().findViewById<RelativeLayout>(ViewIds.errorLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.messageText).text = errorMessage
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
    }

    override fun onLoadSuccess(url: String, data: String) {
        super.onLoadSuccess(url, data)

        try {
            // Malformed JSON throws here and is caught below, where it shows the same no-topic
            // message as an empty model.
            val model = Gson().fromJson(data, HomeModel::class.java)
            // Content is shown when at least one of the two lists is present; if both are null,
            // the else branch shows the no-topic message.
            if (model != null && (model.vegan != null || model.vegetarian != null)) {
                // The vegan section is added before the vegetarian one, so its header comes first
                // in the grid.
                if (model.vegan != null && adapter != null) {
                    adapter!!.addSection(
                        HomeTopicAdapter(
                            activity,
                            getString(R.string.title_vegan),
                            model.vegan,
                            object : HomeTopicAdapter.HomeAdapterListener {
                                // Pushes screen index 1 with the vegan category in the bundle
                                // under "topic_category". The cast assumes the host is
                                // MainActivity, and the safe call skips the push when the fragment
                                // has no activity.
                                override fun onViewAllClick() {
                                    val bundle = Bundle()
                                    bundle.putInt("topic_category", AppConstants.INSTANCE.veganCategory)
                                    (activity as MainActivity?)?.pushFragment(
                                        1, bundle, getString(
                                            R.string.title_vegan
                                        )
                                    )
                                }

                                override fun onTopicClick(foodId: String) {
                                    // The detail screen opens only from onAdClosed. If
                                    // getInstance returns null, nothing opens.
                                    MyAppication.getInstance()?.showInterstitial(object : MyAppication.AppCallback {
                                        override fun onAdClosed() {
                                            val intent =
                                                Intent(getActivity(), FoodDetailActivity::class.java)
                                            intent.putExtra("food_detail_id", foodId)
                                            // The activity may be gone by the time the ad closes,
                                            // so this check guards the launch.
                                            if (activity != null) {
                                                // The activity starts the detail screen, so the
                                                // result returns to the activity's onActivityResult
                                                // with requestCode, not to this fragment.
                                                activity!!.startActivityForResult(
                                                    intent,
                                                    AppConstants.INSTANCE.requestCode
                                                )
                                            }
                                        }

                                        // Nothing happens when the ad opens; navigation waits for
                                        // onAdClosed.
                                        override fun onAdOpened() {}
                                    })
                                }
                            })
                    )
                }

                // Built the same way as the vegan section, but with the vegetarian title, list and
                // category.
                if (model.vegetarian != null && adapter != null) {
                    adapter!!.addSection(
                        HomeTopicAdapter(
                            activity,
                            getString(R.string.title_vegetarian),
                            model.vegetarian,
                            object : HomeTopicAdapter.HomeAdapterListener {
                                override fun onViewAllClick() {
                                    val bundle = Bundle()
                                    bundle.putInt(
                                        "topic_category",
                                        AppConstants.INSTANCE.vegetarianCategory
                                    )
                                    (activity as MainActivity?)?.pushFragment(
                                        1,
                                        bundle,
                                        getString(R.string.title_vegetarian)
                                    )
                                }

                                // Follows the same interstitial-then-detail flow as the vegan
                                // section, including the null check before launch.
                                override fun onTopicClick(foodId: String) {
                                    MyAppication.getInstance()?.showInterstitial(object : MyAppication.AppCallback {
                                        override fun onAdClosed() {
                                            val intent =
                                                Intent(getActivity(), FoodDetailActivity::class.java)
                                            intent.putExtra("food_detail_id", foodId)
                                            if (activity != null) {
                                                activity!!.startActivityForResult(
                                                    intent,
                                                    AppConstants.INSTANCE.requestCode
                                                )
                                            }
                                        }

                                        override fun onAdOpened() {}
                                    })
                                }
                            })
                    )
                }

                // Hides the error layout once parsing succeeds, which clears any error shown by an
                // earlier failed load.
                requireView().findViewById<RelativeLayout>(ViewIds.errorLayout).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(ViewIds.errorLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.messageText).text =
                    getString(R.string.message_no_topic_found)
            }
        } catch (e: Exception) {
            // Any exception while parsing or building sections ends in the same state as an empty
            // model.
            requireView().findViewById<RelativeLayout>(ViewIds.errorLayout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.messageText).text =
                getString(R.string.message_no_topic_found)
        }

        // Refreshes the list once, after all sections are added; this also runs after a parse
        // failure.
        adapter?.notifyDataSetChanged()

        // Every path through the success callback hides the loading view.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // Shows the loading view; the success and error hooks both hide it again.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    fun loadTopics() {
        // The request is skipped while detached, because the repository needs the activity cast to
        // BaseActivity.
        if (activity != null) {
            requestData(
                HomeRepository.getInstance(activity as BaseActivity).getHomeUrl(),
                true

            )
        }
    }

    fun setupRecyclerView() {
        // Swipe-to-refresh is stopped and disabled, so the only way to reload is the retry button.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false


        // Two columns: headers take both, and each item takes one.
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 0 spans both columns.
            override fun getSpanSize(position: Int): Int {
                // Example: with a header at position 0 and items at 1 and 2, the header fills row
                // one and the two items share row two.
                val viewType = adapter?.getSectionItemViewType(position)
                return if (viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    2
                } else 1
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.topicsRecycler).layoutManager =
            gridLayoutManager

        // The span lookup reads this field on each call, so creating the adapter after the layout
        // manager is harmless.
        adapter = SectionedRecyclerViewAdapter()

        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById<RecyclerView>(ViewIds.topicsRecycler),
            false
        )

        requireView().findViewById<RecyclerView>(ViewIds.topicsRecycler).adapter = adapter

        // The fragment itself handles the click in onClick.
        requireView().findViewById<Button>(ViewIds.retryButton).setOnClickListener(this)
        // Loading starts only after the adapter is attached, so onLoadSuccess has somewhere to add
        // sections.
        loadTopics()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // On retry, repeats the home request and also asks MainActivity to reload.
        if (view.id == R.id.btnRetry) {
            requestData(
                HomeRepository.getInstance(activity!!).getHomeUrl(),
                true

            )
            (activity as MainActivity?)?.reload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_topics, container, false)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView calls requireView, so it can run only once the view exists, which is
        // why it runs here.
        setupRecyclerView()
    }
}
