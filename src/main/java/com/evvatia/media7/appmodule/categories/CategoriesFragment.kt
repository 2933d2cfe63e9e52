/*
 * Shows the posts of one category as a vertical list that grows page by page. newInstance puts the
 * category in the arguments bundle, and onCreate reads it back. onCreateView builds the list with
 * an empty adapter, and onActivityCreated fetches page 1. Reaching the end of the list makes the
 * inner listener fetch the next page and append it. Each request runs on the io scheduler and
 * delivers on the main thread. It shows its own progress bar from subscribe to completion and is
 * added to compositeDisposable. Failures go to onError, and onRetry reloads the first page.
 */
package com.evvatia.media7.appmodule.categories

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.common.CommonPostAdapter
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.model.Post
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CategoriesFragment : BaseFragment(), BaseFragment.RetryListener {

    companion object {

        /**
         * The category is stored under "CATEGORIES", the key onCreate reads, so it survives the
         * fragment being recreated.
         */
        fun newInstance(category: Categories?): CategoriesFragment {

            val fragment = CategoriesFragment()
            val bundle = Bundle()

            bundle.putParcelable("CATEGORIES", category)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null
    private var itemProgressBar: ProgressBar? = null
    private var loadProgressBar: ProgressBar? = null
    private var adapter: CommonPostAdapter? = null
    private var category: Categories? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the fragment to have been made through newInstance; otherwise arguments is null
        // and this throws.
        category = arguments!!.getParcelable("CATEGORIES")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.categories_fragment, container, false)
        recyclerView = view.findViewById(R.id.categories_recyclerView)
        itemProgressBar = view.findViewById(R.id.itemProgressBar)
        loadProgressBar = view.findViewById(R.id.loadProgress)
        bindViews(view)


        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = CommonPostAdapter(context!!, ArrayList())
        recyclerView!!.setItemViewCacheSize(50);
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(PageScrollListener())



        return view
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading starts here, after onCreateView has set the adapter and progress bars that the
        // callbacks use.
        loadFirstPage()
        setRetryListener(this)
    }

    private fun loadFirstPage() {
        // Requests 10 posts of page 1 and replaces the adapter's list with them; loadProgressBar
        // is shown on subscribe and hidden on completion.
        compositeDisposable!!.add(apiInterface.getPostsByCategory(category!!.id, 10, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<Post>> { commonPosts -> adapter!!.setCommonPosts(commonPosts) },
                        Consumer<Throwable>(this::onError),
                        Action { loadProgressBar!!.visibility = View.GONE },
                        Consumer<Disposable> { loadProgressBar!!.visibility = View.VISIBLE }))
    }

    /**
     * Returns the Disposable instead of adding it, so the caller decides where to keep it.
     */
    private fun loadPage(page: Int): Disposable {
        return apiInterface.getPostsByCategory(category!!.id, 10, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<Post>> { posts ->
                    val newPosts = adapter!!.getCommonPosts()
                    // The new page goes after the posts already shown; for example, after page 2
                    // the list holds page 1's 10 posts followed by up to 10 more.
                    newPosts.addAll(posts)
                    adapter!!.setCommonPosts(newPosts)
                },Consumer<Throwable>(this::onError),
                        Action {itemProgressBar!!.visibility = View.GONE },
                        Consumer<Disposable> {  itemProgressBar!!.visibility = View.VISIBLE })
    }

    // Loads the next page each time the list scrolls to its end.
    private inner class PageScrollListener : com.evvatia.media7.framework.supportclass.EndlessScrollListener() {

        /**
         * Starts at 1 because loadFirstPage already fetched page 1, so the first onLoadMore asks
         * for page 2.
         */
        private var page = 1

        override fun onLoadMore() {

            page++
            compositeDisposable!!.add(loadPage(page))
        }
    }

    /**
     * Hides whichever progress bar is showing when a request fails; the null checks cover calls
     * made before onCreateView has set the views.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        if (itemProgressBar != null) {
            // A visible item bar means a later page failed, so the no-network state is also
            // cleared here.
            if (itemProgressBar!!.visibility == View.VISIBLE) {
                hideNoNetwork()
                itemProgressBar!!.visibility = View.GONE
            }
        }
        if(loadProgressBar != null){
            if(loadProgressBar!!.visibility == View.VISIBLE){
                loadProgressBar!!.visibility = View.GONE
            }
        }
    }

    /**
     * Retrying fetches page 1 again, which replaces the list rather than appending to it.
     */
    override fun onRetry() {
        hideNoNetwork()
        loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
