/*
 * Lists a YouTube channel's uploads, asking for ten activities per page. The first page loads in
 * onActivityCreated, and again on retry, with loadProgress shown. Later pages load when the scroll
 * listener reports the last row, and show itemProgress while they load. Each response is filtered
 * to uploads and then replaces or extends the adapter's list. Its next page token decides whether
 * more can be loaded.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.model.YouTubeActivities
import com.evvatia.media7.appmodule.model.YouTubeItems
import com.evvatia.media7.framework.supportclass.EndlessScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class VideosFragment : BaseFragment(), BaseFragment.RetryListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: VideoLoadAdapter? = null
    private var rootLayout: RelativeLayout? = null
    private var itemProgress: ProgressBar? = null
    private var loadProgress: ProgressBar? = null
    /**
     * Null before the first page, while a further page loads, and after the last page; onLoadMore
     * does nothing in each of these cases.
     */
    private var nextPageToken: String? = null

    private val scrollListener = object : EndlessScrollListener() {
        override fun onLoadMore() {
            // The token is taken so a second scroll to the end does not ask for the same page;
            // the next response brings the following one (null on the last page).
            val token = nextPageToken ?: return
            nextPageToken = null
            compositeDisposable!!.add(loadVideos(token, itemProgress!!))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.videos_fragment, container, false)
        recyclerView = view.findViewById(R.id.videos_recyclerView)
        itemProgress = view.findViewById(R.id.itemProgressBar)
        loadProgress = view.findViewById(R.id.loadProgress)
        rootLayout = view.findViewById(R.id.videoRootLayout)
        bindViews(view)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = VideoLoadAdapter(context!!, ArrayList<YouTubeItems>())
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(scrollListener)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        compositeDisposable!!.add(loadVideos(null, loadProgress!!))
        setRetryListener(this)
    }

    /**
     * A null page token loads the first page and replaces the list; any other token appends.
     */
    private fun loadVideos(pageToken: String?, progress: ProgressBar): Disposable {
        // Retrofit leaves a null pageToken out of the query. The callbacks run as follows:
        // onSubscribe shows progress, onNext shows the page, and onComplete hides progress, while
        // onError hides it instead.
        return youtubeApiInterface.getChannelActivities(getString(R.string.youtube_channel_id), 10, pageToken,
                getString(R.string.youtube_api_key))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page -> showPage(page, pageToken == null) }, this::onError,
                        { progress.visibility = View.GONE }, { progress.visibility = View.VISIBLE })
    }

    private fun showPage(page: YouTubeActivities, first: Boolean) {
        // Only uploads carry a video id; other channel activities are left out.
        val uploads = page.youTubeItems.orEmpty().filter { it.contentDetails?.upload?.videoId != null }
        // For a later page, the uploads are added to the list the adapter returns, and the list is
        // then handed back to it.
        val videos = if (first) ArrayList<YouTubeItems>() else adapter!!.getVideoList()
        videos.addAll(uploads)
        adapter!!.setVideoList(videos)
        // Example: the first page returns token A; scrolling to the end loads page A, which
        // appends its uploads and stores the token after it.
        nextPageToken = page.nextPageToken
        recyclerView?.visibility = View.VISIBLE
        hideNoNetwork()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        recyclerView?.visibility = View.GONE
        itemProgress?.visibility = View.GONE
        loadProgress?.visibility = View.GONE
        // Only HTTP status errors show the Snackbar; any other failure gets only the base
        // handling.
        if (throwable is HttpException)
            Snackbar.make(rootLayout!!, "Something went wrong. Please try again later.", Snackbar.LENGTH_SHORT).show()
    }

    override fun onRetry() {
        hideNoNetwork()
        // A retry restarts from the first page and replaces the list. If a later page had failed,
        // nextPageToken is still null, so this is what resumes loading.
        compositeDisposable!!.add(loadVideos(null, loadProgress!!))
    }
}
