/*
 * Shows the home timeline: the first load fetches posts and categories together while a progress
 * bar shows, and pull-to-refresh or a retry from BaseFragment repeats the fetch. Both paths zip
 * the two API calls into one TimelineFeed, which parseTimeLineFeed turns into a keyed ArrayMap and
 * hands to a fresh TimelineAdapter. Requests go into the inherited compositeDisposable. onError
 * hides the list, clears the refresh spinner and progress bar, and shows a Snackbar for HTTP
 * errors. The views are looked up in onCreateView, so fetching starts later, in onActivityCreated.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.model.TimelineFeed
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class HomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseFragment.RetryListener {

    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: TimelineAdapter? = null
    private var progressBar: ProgressBar? = null
    private var rootLayout: LinearLayout? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.home_fragment_layout, container, false)
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        progressBar = view.findViewById<View>(R.id.itemProgressBar) as ProgressBar
        rootLayout = view.findViewById<View>(R.id.homeRootLayout) as LinearLayout
        bindViews(view)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)


        // Starts with an empty map so the list has an adapter before data arrives;
        // parseTimeLineFeed replaces this adapter.
        adapter = TimelineAdapter(context!!, activity!!.supportFragmentManager, ArrayMap<Int, Any>())
        // Keeps up to 50 off-screen item views bound instead of handing them back for recycling.
        recyclerView!!.setItemViewCacheSize(50)
        recyclerView!!.adapter = adapter

        swipeRefreshLayout = view.findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setColorSchemeResources(
            R.color.colorAccent
        )

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load uses the variant that shows the progress bar; refreshes use the silent
        // one.
        compositeDisposable?.add(timeLineFeedCallWithDialog())
        setRetryListener(this)
    }

    /**
     * Pull-to-refresh already shows the swipe layout's own spinner, so it uses the call without
     * the progress bar.
     */
    override fun onRefresh() {
        compositeDisposable?.add(timeLineFeedCall())
    }

    /**
     * zip waits for one posts list and one categories list and pairs them into a TimelineFeed; if
     * either request fails, the combined stream goes to onError and no feed is built.
     */
    private fun timeLineFeedCall(): Disposable {
        return Observable.zip(
            apiInterface.getPosts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            apiInterface.getCategories(50).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            BiFunction<ArrayList<Post>, ArrayList<Categories>, TimelineFeed> { posts, categories ->
                createTimeLineFeed(
                    posts,
                    categories
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::parseTimeLineFeed, this::onError)

    }

    /**
     * Same request as timeLineFeedCall, but it shows the progress bar on subscribe and hides it in
     * the completion callback; on failure onError hides it instead.
     */
    private fun timeLineFeedCallWithDialog(): Disposable {
        return Observable.zip(
            apiInterface.getPosts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            apiInterface.getCategories(50).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            BiFunction<ArrayList<Post>, ArrayList<Categories>, TimelineFeed> { posts, categories ->
                createTimeLineFeed(
                    posts,
                    categories
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer { showProgress() })
            .subscribe({ timeLineFeed -> parseTimeLineFeed(timeLineFeed) }, this::onError, this::hideProgress)

    }

    private fun showProgress() {
        progressBar!!.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        if (progressBar != null)
            progressBar!!.visibility = View.GONE
    }

    private fun createTimeLineFeed(posts: ArrayList<Post>, categories: ArrayList<Categories>): TimelineFeed {
        return TimelineFeed(posts, categories)
    }


    /**
     * Builds the map the adapter reads: the first five posts under POST_LIST_KEY, the last five
     * under keys 1 to 5, and the categories under CATEGORY_LIST_KEY. Example: with 8 posts, posts
     * 0–4 form the list and posts 3–7 go to keys 1–5; with 3 posts both hold the same three posts,
     * and keys 4 and 5 stay absent.
     */
    private fun parseTimeLineFeed(timeLineFeed: TimelineFeed) {
        val data = ArrayMap<Int, Any>()
        data.put(TimelineAdapter.POST_LIST_KEY, timeLineFeed.posts.take(5))
        // The last five posts are stored one by one under the keys 1 to 5
        val latestPosts = timeLineFeed.posts.takeLast(5)
        for (i in 0 until latestPosts.size) {
            data.put(i + 1, latestPosts[i])
        }

        val leadCategories: ArrayList<Categories> = ArrayList()
        for (category in timeLineFeed.categories) {
            if (category.id == 5) {
                leadCategories.add(category)
            }
        }
        // first() needs at least one category with id 5 and throws NoSuchElementException if there
        // is none; when several match, only the first is used.
        val leadCategory = leadCategories.first()

        var shuffledList: MutableList<Categories> = ArrayList()
        for (category in timeLineFeed.categories) {
            // Keeps only these six ids; ids missing from the response are left out and duplicate
            // entries are kept.
            if (category.id == 2 || category.id == 8 || category.id == 24 || category.id == 26 || category.id == 31 || category.id == 29) {
                shuffledList.add(category)
            }
        }
        // shuffled() gives a new random order on every parse, so each load or refresh can show the
        // categories in a different order.
        shuffledList = shuffledList.shuffled().toMutableList()

        // The category with id 5 always leads the shuffled category list
        shuffledList.add(0, leadCategory)
        data.put(TimelineAdapter.CATEGORY_LIST_KEY, shuffledList)

        // Made visible again because onError hides it.
        recyclerView?.visibility = View.VISIBLE

        // A new adapter is built on every successful load rather than updating the existing one,
        // so the whole list is rebound.
        adapter = TimelineAdapter(context!!, activity!!.supportFragmentManager, data)
        recyclerView?.setAdapter(adapter)
        // The no-network view is hidden here only when the result came from a pull-to-refresh; the
        // retry path hides it before fetching.
        if (swipeRefreshLayout!!.isRefreshing) {
            swipeRefreshLayout!!.isRefreshing = false
            hideNoNetwork()
        }


    }


    /**
     * BaseFragment's onError runs first, then the list is hidden and both loading indicators are
     * cleared.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        recyclerView?.visibility = View.GONE
        if (swipeRefreshLayout!!.isRefreshing) {
            if (recyclerView?.getVisibility() == View.VISIBLE) {
                hideNoNetwork()
            }
            swipeRefreshLayout!!.isRefreshing = false
        }
        hideProgress()

        // Only HTTP status errors get the Snackbar here; other throwables show nothing further
        // from this method.
        if (t is HttpException) {
            Snackbar.make(rootLayout!!, "Something went wrong. Please try again later.", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the no-network view before starting a fresh load with the progress bar.
     */
    override fun onRetry() {
        hideNoNetwork()
        compositeDisposable?.add(timeLineFeedCallWithDialog())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which stops its slider timer.
        recyclerView?.adapter = null


    }
}
