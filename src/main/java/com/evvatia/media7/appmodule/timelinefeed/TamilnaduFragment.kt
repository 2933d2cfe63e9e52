/*
 * Shows a paged, pull-to-refresh list of posts for one category, fetched through apiInterface. The
 * first page is loaded by announceApiCall when the activity is created, and again on swipe refresh
 * or retry, and it replaces the adapter's list. The scroll listener asks addDataToList for later
 * pages, which are appended. Both requests share compositeDisposable and report failures to
 * onError. onError uses the visibility of the two progress bars and the refresh state to tell a
 * failed first page from a failed next page.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.common.CommonPostAdapter
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.framework.supportclass.EndlessScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class TamilnaduFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseFragment.RetryListener {


    private var recyclerView: RecyclerView? = null
    private var adapter: CommonPostAdapter? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var rootLayout: RelativeLayout? = null

    /**
     * Tracks the last page requested. It starts at 1 because the first page comes from
     * announceApiCall, so the first load-more asks for page 2 and the next for page 3.
     */
    private val scrollListener = object : EndlessScrollListener() {

        private var page = 1

        // Increments before fetching, so page always equals the number last requested; the
        // request's disposable joins the first-page request in compositeDisposable.
        override fun onLoadMore() {
            page++
            compositeDisposable!!.add(addDataToList(page))
        }

        // Lets onRefresh restart paging, so after a refresh the next load-more requests page 2
        // again.
        fun setPage(page: Int) {
            this.page = page
        }
    }
    private var itemProgress: ProgressBar? = null
    private var loadProgress: ProgressBar? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_announce_fragment, container, false)
        recyclerView = view.findViewById(R.id.common_announce_recyclerView)
        itemProgress = view.findViewById(R.id.itemProgressBar)
        loadProgress = view.findViewById(R.id.loadProgress)
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout)
        rootLayout = view.findViewById(R.id.tnRootLayout)
        bindViews(view)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        // The adapter starts empty; announceApiCall fills it once the first page arrives.
        adapter = CommonPostAdapter(context!!, ArrayList<Post>())
        // Keeps up to 50 off-screen item views before they are recycled.
        recyclerView!!.setItemViewCacheSize(50)
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(scrollListener)
        swipeRefresh!!.setOnRefreshListener(this)
        swipeRefresh!!.setColorSchemeResources(R.color.colorAccent)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        announceApiCall()

        // Registers this fragment so that onRetry can re-request the first page.
        setRetryListener(this)
    }

    private fun announceApiCall() {

        // The four handlers are onNext, onError, onComplete and onSubscribe. The full-screen
        // loadProgress is shown on subscribe and hidden on completion, but only when no swipe
        // refresh is running, since the swipe spinner already shows progress.
        compositeDisposable!!.add(
                apiInterface.getPostsByCategory(98, 10, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Replaces the whole list with page 1, which is how a refresh discards
                            // pages appended earlier.
                            adapter!!.setCommonPosts(it);
                            recyclerView?.visibility = View.VISIBLE
                            // Only a refresh-triggered load clears the swipe spinner and the
                            // no-network state here; an initial load leaves both as they are.
                            if (swipeRefresh!!.isRefreshing) {
                                swipeRefresh!!.setRefreshing(false);
                                hideNoNetwork()
                            };
                        }, this::onError, {
                    if (!swipeRefresh!!.isRefreshing)
                        loadProgress!!.visibility = View.GONE
                }) {
                    if (!swipeRefresh!!.isRefreshing)
                        loadProgress!!.visibility = View.VISIBLE
                })

    }


    /**
     * Fetches one further page and appends it: it reads the adapter's current list, adds the new
     * posts and passes the list back to setCommonPosts. The item spinner is visible from
     * subscription until completion, and onError relies on that visibility to recognise a failed
     * next page.
     */
    private fun addDataToList(page: Int): Disposable {
        return apiInterface.getPostsByCategory(98, 10, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ posts ->
                    run {
                        val currentPosts: ArrayList<Post> = adapter!!.getCommonPosts()
                        currentPosts.addAll(posts)
                        adapter!!.setCommonPosts(currentPosts)
                    }
                }, this::onError, { itemProgress!!.visibility = View.GONE }, { itemProgress!!.visibility = View.VISIBLE })
    }

    override fun onError(throwable: Throwable) {

        super.onError(throwable)

        // A failed next page (the item spinner shows) keeps the list; any other failure hides it.
        if (itemProgress?.visibility != View.VISIBLE)
            recyclerView?.visibility = View.GONE

        // A failed refresh stops the swipe spinner. The no-network state is cleared only when the
        // list stayed visible, which after the check above means a next-page load was running.
        if (swipeRefresh!!.isRefreshing) {
            if (recyclerView != null && recyclerView!!.visibility == View.VISIBLE) {
                hideNoNetwork()
            }
            swipeRefresh!!.setRefreshing(false)
        }

        // Must run after the visibility check above, since it hides the item spinner that check
        // reads.
        if (itemProgress != null && itemProgress!!.visibility == View.VISIBLE) {
            hideNoNetwork()
            itemProgress!!.visibility = View.GONE
        }

        if (loadProgress != null && loadProgress!!.visibility == View.VISIBLE)
            loadProgress!!.visibility = View.GONE

        // Only HTTP errors get a snackbar; any other failure is left to super.onError.
        if (throwable is HttpException)
            Snackbar.make(rootLayout!!, "Something went wrong. Please try again later.", Snackbar.LENGTH_SHORT).show();


    }

    /**
     * Reloads page 1 without resetting the scroll listener's page counter, unlike onRefresh.
     */
    override fun onRetry() {
        hideNoNetwork()
        announceApiCall()
    }

    override fun onRefresh() {
        scrollListener.setPage(1)
        announceApiCall()
    }
}
