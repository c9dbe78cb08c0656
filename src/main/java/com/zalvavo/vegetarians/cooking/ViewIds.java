/*
 * Maps the view names used by other classes onto this app's layout ids, so a lookup through one of
 * these constants finds the same view as the R.id it copies. Some names share one id: recyclerView
 * and topicsRecycler both give recycler_view, and emptyLayout and errorLayout both give
 * layout_error.
 */
package com.zalvavo.vegetarians.cooking;

/**
 * The views that SearchActivity, TopicsFragment and LoadingDialog look up, by the names they use.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int swipeRefresh = R.id.swipe_layout;
    public static final int recyclerView = R.id.recycler_view;
    public static final int topicsRecycler = R.id.recycler_view;
    public static final int emptyLayout = R.id.layout_error;
    public static final int errorLayout = R.id.layout_error;
    public static final int messageText = R.id.tvErrorMessage;
    public static final int retryButton = R.id.btnRetry;
    public static final int loadingDialog = R.id.loadingDialog;
    public static final int loadMoreView = R.id.layout_load_more;
    public static final int progressBar = R.id.progress_bar;
    public static final int loadingImage = R.id.imv_loading;
    public static final int loadingLayout = R.id.layout_loading;
    public static final int mProgressBar = R.id.pb_loading;
    public static final int imgLoading = R.id.img_loading;

    /**
     * The private constructor keeps the class from being instantiated, so only its static
     * constants are ever used.
     */
    private ViewIds() {
    }
}
