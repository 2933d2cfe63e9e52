/*
 * Drives a timeline RecyclerView whose rows are fixed by position: row 0 is an auto-advancing
 * ViewPager slider, rows 1 to 5 and every row after 6 are post cards, and row 6 is a horizontal
 * category strip. All row data comes from one ArrayMap keyed by adapter position, so the row
 * count, the view type and the bound data all depend on the same integer keys. Binding the slider
 * starts a java.util.Timer whose task posts a page-advance Runnable to a Handler, and detaching
 * the adapter from its RecyclerView cancels that timer. Tapping a post card opens DetailedActivity
 * with the Post and a shared-element transition.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.detailedposts.DetailedActivity
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.ImageLoader
import com.evvatia.media7.framework.application.Media7Application
import com.evvatia.media7.framework.supportclass.PageTransformer
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * The row count is items.size but rows are read with items[i], so items must hold a key for every
 * position from 0 to size - 1; a missing key gives null and the casts in onBindViewHolder then
 * fail.
 */
class TimelineAdapter(private val context: Context, private val fragmentManager: FragmentManager,
                      private var items: ArrayMap<Int, Any>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var apiInterface: WordpressApi

    /**
     * Only the latest Timer is kept, so it can be cancelled on the next slider bind or on detach.
     */
    private var timer: Timer? = null
    private var sliderTask: UpdateTimerTask? = null
    /**
     * Index of the next slider page to show; it is not reset when the slider is bound again, so a
     * new timer carries on from the last value.
     */
    var currentPage = 0
    /**
     * Milliseconds before the first slider advance (500) and between advances (10000, ten
     * seconds).
     */
    private val initialDelay: Long = 500
    private val period: Long = 10000

    companion object {
        /**
         * View type numbers double as row positions: getItemViewType maps position 0 to 0,
         * positions 1 to 5 to themselves and position 6 to 6.
         */
        private val SLIDER_TYPE = 0
        private var POST_START = 1
        private var POST_END = 5
        private var CATEGORY_TYPE = 6
        // HomeFragment stores the slider posts and the category strip under the rows that show them.
        const val POST_LIST_KEY = 0
        const val CATEGORY_LIST_KEY = 6
    }

    init {
        // Injection runs in the constructor, so apiInterface is set before any row is created or
        // bound.
        Media7Application.getAppComponent().inject(this)
    }

    /**
     * Types 1 to 5 and any other unknown type share the post layout; only types 0 and 6 get their
     * own layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder : RecyclerView.ViewHolder

        if (viewType == SLIDER_TYPE) {
            val v = LayoutInflater.from(parent!!.context).inflate(R.layout.timeline_silder_recyclerview, parent, false)
            viewHolder = SliderViewHolder(v)
        }else if (viewType in POST_START..POST_END){
            val v = LayoutInflater.from(parent!!.context).inflate(R.layout.timeline_post_story_recyclerview_item, parent, false)
            viewHolder =  PostViewHolder(v)
        }else if (viewType == CATEGORY_TYPE){
            val v =  LayoutInflater.from(parent!!.context).inflate(R.layout.timeline_category_recycler_item, parent, false)
            return CategoryViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent!!.context).inflate(R.layout.timeline_post_story_recyclerview_item, parent, false)
            viewHolder =  PostViewHolder(v)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, i: Int) {
        // The switch is on the row's view type, so positions after the strip bind as posts too.
        when(getItemViewType(i)) {
            SLIDER_TYPE -> {
                // Key 0 must hold an ArrayList of Post, because createFragments casts both the
                // list and each element.
                val sliderPosts = items[0]
                val sliderFragments = createFragments(sliderPosts)
                // A new fragment list and pager adapter are built on every bind of row 0.
                val sliderPageAdapter = TimelinePagerAdapter2(fragmentManager, sliderFragments)

                val sliderViewHolder = holder as SliderViewHolder
                val sliderViewPager  = sliderViewHolder.pager
                sliderViewPager!!.adapter = sliderPageAdapter

                // A Handler built with no arguments uses the looper of the calling thread, here
                // the one running onBindViewHolder, so the Runnable runs there even though the
                // Timer fires on its own thread.
                val handler = Handler()
                // Advances the slider one page per tick, wrapping back to the first page
                val update = Runnable {
                    // Example with 3 pages: ticks show pages 0, 1 and 2, then currentPage is 3,
                    // which equals count, so it goes back to 0 and page 0 is shown again.
                    if (currentPage == sliderPageAdapter.count) {
                        currentPage = 0
                    }
                    sliderViewHolder.pager!!.setCurrentItem(currentPage++, true)
                }

                // Each bind creates a new Timer and cancels the one from an earlier bind, so one
                // timer advances the pager.
                timer?.cancel()
                timer = Timer()
                sliderTask = UpdateTimerTask(handler, update)
                // First advance after 500 ms, then one every 10 s until the timer is cancelled.
                timer!!.schedule(sliderTask, initialDelay, period)
            }

            in POST_START..POST_END -> {
                val postViewHolder = holder as PostViewHolder
                // Post rows read items[i] directly, so keys 1 to 5 and 7 onward must hold Post
                // objects, and each title must be non-null or the !! below throws.
                val data = items[i] as Post

                postViewHolder.titleView?.let {
                    val content: String = data.title!!.title
                    // The title is stored as HTML and is shown as styled text.
                    it.text = AppUtils.htmlToSpanned(content)
                }

                postViewHolder.dateView?.let {
                    val date = AppUtils.toRelativeTime(data.date)
                    it.text  = date
                }

                data.image?.let {
                    val url =   data.image!!.url
                    val options = ImageLoader.with(context).load(url)
                            .centerCrop().placeholder(R.drawable.ic_launcher_web).error(R.drawable.ic_launcher_web)
                            .fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500))

                    options.into(postViewHolder.imageView)
                } ?: run {
                    val options = ImageLoader.with(context).load(null as String?)
                            .centerCrop().placeholder(R.drawable.ic_launcher_web).error(R.drawable.ic_launcher_web)
                            .fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500))

                    options.into(postViewHolder.imageView)
                }
            }

            CATEGORY_TYPE -> {
                val categoryViewHolder = holder as CategoryViewHolder
                val recyclerView = categoryViewHolder.recyclerView
                // The horizontal layout manager is replaced on every bind, before the adapter is
                // set.
                recyclerView?.let { it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }

                recyclerView?.let {
                    // Key 6 must hold an ArrayList of Categories; the generic cast is unchecked,
                    // so a wrong element type fails only later, when an element is read.
                    val data = items[i] as ArrayList<Categories>
                    val adapter = TimelineCategoryAdapter(context, data)
                    recyclerView.adapter = adapter
                }
            }
        }
    }

    /**
     * Every element of posts must be a Post, or the cast inside the loop throws ClassCastException.
     */
    private fun <T> createFragments(posts: T): List<Fragment> {
        // One TimeLineSilderFragment per post, in list order, so page n of the slider shows the
        // nth post.
        val fragments: MutableList<Fragment> = mutableListOf()
        (posts as ArrayList<*>).forEach {
            val fragment = TimeLineSilderFragment.newInstance(it as Post)
            fragments.add(fragment)
        }
        return fragments
    }

    /**
     * Runs on the Timer's own thread, so it only posts update to the handler and never touches the
     * pager itself.
     */
    class UpdateTimerTask(private val handler: Handler, private val update: Runnable) : TimerTask() {
        override fun run() {
           handler.post(update)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Post rows keep their own position as view type
        return when(position) {
            // Example: position 3 gives type 3, position 6 gives 6, and position 9 falls to else
            // and gives 1.
            SLIDER_TYPE -> SLIDER_TYPE
            in POST_START..POST_END -> position
            CATEGORY_TYPE -> CATEGORY_TYPE
            else -> POST_START
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops the slider timer, so no more page advances are posted once the adapter leaves its
        // RecyclerView.
        timer?.cancel()
    }

    private inner class PostViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imageView: AppCompatImageView? = itemView.findViewById<AppCompatImageView>(R.id.image_icon)
        var titleView: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.content_title)
        var dateView: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.when_date)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {

            // The context given to the adapter must be an AppCompatActivity, or this cast throws
            // on the first tap.
            val activity = context as AppCompatActivity
            // NO_POSITION (-1) while the row is being removed: the tap is ignored.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // Only post rows use this holder, so the key at this position holds a Post.
            val data = items[position] as Post
            val intent = Intent(context, DetailedActivity::class.java)
            val bundle = Bundle()
            // The Post is passed as a Parcelable under the key POST.
            bundle.putParcelable("POST", data)
            intent.putExtras(bundle)

            // Pairs the image, title and date views with transition names from string resources,
            // for a shared-element transition into DetailedActivity.
            val optionsCompat =  ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair<View, String>(imageView as View, context.getString(R.string.imageTrasition)),
                    Pair<View, String>(titleView as View, context.getString(R.string.textTrasition)),
                    Pair<View, String>(dateView as View, context.getString(R.string.subTextTrasition))
            )

            ActivityCompat.startActivity(context, intent, optionsCompat.toBundle())
        }
    }

    private class SliderViewHolder(item: View): RecyclerView.ViewHolder(item), ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        /**
         * Kotlin runs property initializers and init blocks in source order, so pager is assigned
         * before the init block below uses it.
         */
        var pager: ViewPager? = item.findViewById(R.id.sliderViewPager)

        init {
            pager!!.addOnPageChangeListener(this)
            // Keeps up to five pages on each side of the current one alive instead of recreating
            // their fragments.
            pager!!.offscreenPageLimit = 5
            // The true argument reverses the drawing order of the pages while PageTransformer
            // animates each swipe.
            pager!!.setPageTransformer(true, PageTransformer())
        }
    }

    private class CategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView?
                = itemView.findViewById<RecyclerView>(R.id.time_line_category_recyclerView)
    }
}
