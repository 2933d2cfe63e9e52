/*
 * Shows one post in detail: its title, relative date and HTML content as text, above a pager of
 * slider fragments. The slides come from an embedded YouTube iframe, the post's media list or its
 * single image. The post arrives either parcelled in the intent or, given only an ID, from an API
 * call that binds it once loaded. A toolbar format popup offers three colour modes and four font
 * sizes. Each choice is applied to the same three text views and stored in session preferences,
 * and onCreate replays the saved values before any post is bound. The open popup is held in
 * formatPopup and is closed by content taps, slider clicks, colour changes, back and home.
 */
package com.evvatia.media7.appmodule.detailedposts

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar

import com.appyvet.materialrangebar.RangeBar
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.model.PostImage
import com.evvatia.media7.appmodule.timelinefeed.TimelinePagerAdapter2
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.supportclass.PageTransformer
import com.rd.PageIndicatorView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder

import org.jsoup.Jsoup

class DetailedActivity : BaseActivity(),
        ViewPager.OnPageChangeListener, View.OnClickListener, RangeBar.OnRangeBarChangeListener,
        DetailedSilderFragment.ItemClickListener {

    private var pager: ViewPager? = null
    private var pageIndicator: PageIndicatorView? = null
    /**
     * Last pin index passed to applyFontSize; it places the right pin when the popup is opened
     * again.
     */
    private var fontSize: Int = 0
    private var post: Post? = null
    private var feedAdapter: TimelinePagerAdapter2? = null
    /**
     * Kept so dismissFormatPopup can reset the format item; it is null until onCreateOptionsMenu
     * runs, and while null dismissFormatPopup closes nothing.
     */
    private var menu: Menu? = null
    /**
     * Non-null only while the format popup is open; dismissFormatPopup sets it back to null.
     */
    private var formatPopup: PopupWindow? = null
    /**
     * Read only when no parcelled post was passed; it stays null if the "ID" extra is missing or
     * empty.
     */
    private var postId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detailed_activity)
        AppUtils.setupToolbar(this, findViewById<View>(R.id.toolbar) as Toolbar, null, null, true, true)
        // A parcelled "POST" extra takes precedence, and "ID" is read only without it; parseLong
        // throws on a non-numeric ID.
        val extras = intent!!.extras
        if (extras != null) {
            post = extras.getParcelable("POST")
            if (post == null) {
                val id = extras.getString("ID")
                if (id != null && id != "") {
                    postId = java.lang.Long.parseLong(id)
                }
            }
        }
        pager = findViewById(R.id.detailedSliderViewPager)
        pageIndicator = findViewById(R.id.detailedPageIndicatorView)
        pager!!.setPageTransformer(true, PageTransformer())
        pager!!.addOnPageChangeListener(this)
        pageIndicator!!.setViewPager(pager)
        // Saved modes are applied before binding so the first render already uses them; the
        // defaults are the white mode and pin index 0.
        val preferences = AppUtils.getSessionPreferences(this)
        val savedColorMode = preferences.getInt("COLORMODE", R.id.white)
        applyColorMode(savedColorMode)
        val savedFontSize = preferences.getInt("FONTSIZE", 0)
        applyFontSize(savedFontSize)
        if (post != null) {
            bindPost(post)
        } else {
            // The progress bar shows while the post loads and is hidden on completion or on error;
            // the loaded post is kept for sharing.
            showProgress()
            // Without a post or an ID this requests ID 0. hideProgress runs as onComplete, and the
            // onError override hides the bar on failure.
            compositeDisposable!!.add(apiInterface.getPost(postId ?: 0L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ p: Post? ->
                        post = p
                        bindPost(p)
                    }, this@DetailedActivity::onError, this@DetailedActivity::hideProgress))
        }
        // A tap on the content closes the format popup
        findViewById<View>(R.id.contentLayout).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
                // The touch is consumed only when a popup was actually closed; otherwise false
                // lets the event reach the content.
                return@setOnTouchListener dismissFormatPopup()
            }
            false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.format_text -> {
                // isCheckable serves as the popup-open flag: showFormatPopup sets it and
                // dismissFormatPopup clears it, so a tap while open does nothing and returns
                // false.
                if (!item.isCheckable) {
                    showFormatPopup(item)
                } else {
                    false
                }
            }
            R.id.share_post -> {
                // Requires post to be loaded already. The share text is the title with HTML
                // stripped through its Spanned form, then the decoded link.
                val postTitle = URLDecoder.decode(post!!.link, "UTF-8")
                val shareBody =  AppUtils.htmlToSpanned(post?.title?.title!!).toString() + "\n\n"+postTitle+"\n\nShared via Newsdesk app - Download https://play.google.com/store/apps/details?id=com.example.newsdesk"
                AppUtils.shareText(this, "", shareBody, getString(R.string.share_via))
                AppUtils.logCustomEvent("Share Post Event","Total Share/Day","AX")
                true
            }
            android.R.id.home -> {
                dismissFormatPopup()
                // Home closes the popup and plays the exit transition, just like back.
                applyExitTransition()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismissFormatPopup()
        applyExitTransition()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Each newly selected page's fragment gets this activity as click listener, so taps on it
     * close the popup; the cast relies on bindPost adding only DetailedSilderFragment slides.
     */
    override fun onPageSelected(position: Int) {
        pager!!.currentItem = position
        if (feedAdapter != null) {
            val item: Fragment? = feedAdapter?.getItem(position)
            (item as DetailedSilderFragment).setClickListener(this)
        }
    }

    /**
     * Fills the text views, then picks the slide source in order: a YouTube iframe URL, the media
     * list when online, or the single post image offline. Every branch installs a new adapter and
     * wires the first fragment itself, because onPageSelected covers only page changes.
     */
    private fun bindPost(post: Post?) {
        if (post != null) {
            (findViewById<View>(R.id.posttTitle) as AppCompatTextView).text = AppUtils.htmlToSpanned(post.title?.title!!)
            (findViewById<View>(R.id.postDate) as AppCompatTextView).text = AppUtils.toRelativeTime(post.date)
            val htmlText = post.content!!.rendered
            AppUtils.setHtmlText(htmlText, findViewById<View>(R.id.postContent) as AppCompatTextView)
            val content = Jsoup.parse(post.content!!.rendered)
            // attr on the Elements yields the src of the first iframe that has one, or an empty
            // string when none does, which then fails the YouTube check.
            val youtubeUrl: String = content.getElementsByTag("iframe").attr("src")
            if (AppUtils.isYoutubeUrl(youtubeUrl)) {
                val fragmentList: MutableList<Fragment> = ArrayList()
                fragmentList.add(DetailedSilderFragment.newInstance(youtubeUrl, post))
                feedAdapter = TimelinePagerAdapter2(supportFragmentManager, fragmentList)
                pager!!.setAdapter(feedAdapter)
                val item: Fragment? = feedAdapter?.getItem(0)
                (item as DetailedSilderFragment).setClickListener(this@DetailedActivity)
            } else if (AppUtils.isNetworkAvailable(this)) {
                compositeDisposable!!.add(apiInterface.getMedia(post.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ postImages: ArrayList<PostImage>? ->
                            showProgress()
                            var fms: List<Fragment>? = null
                            // Three images give three slides and an indicator count of 3. A null
                            // or empty list falls back to one slide with a null URL and an
                            // indicator count of 0.
                            if (postImages != null && postImages.size >= 1) {
                                fms = buildFragments(post, postImages)
                                pageIndicator!!.setCount(fms.size)
                            } else {
                                pageIndicator!!.setCount(0)
                                fms = mutableListOf<Fragment>(DetailedSilderFragment.newInstance(null, post))
                            }
                            feedAdapter = TimelinePagerAdapter2(supportFragmentManager, fms!!)
                            pager!!.setAdapter(feedAdapter)
                            val item: Fragment? = feedAdapter?.getItem(0)
                            (item as DetailedSilderFragment).setClickListener(this@DetailedActivity)
                        }, this@DetailedActivity::onError, this@DetailedActivity::hideProgress))
            } else {
                val fragmentList: MutableList<Fragment> = ArrayList()
                // Offline, the single slide uses the post's featured image URL, which may be null.
                fragmentList.add(DetailedSilderFragment.newInstance(post.image?.url, post))
                feedAdapter = TimelinePagerAdapter2(supportFragmentManager, fragmentList)
                pager!!.setAdapter(feedAdapter)
                val item: Fragment? = feedAdapter?.getItem(0)
                (item as DetailedSilderFragment).setClickListener(this@DetailedActivity)
            }
        }
    }

    private fun showProgress() {
        val progress = findViewById<View>(R.id.itemProgressBar) as ProgressBar
        progress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        val progress = findViewById<View>(R.id.itemProgressBar) as ProgressBar
        progress.visibility = View.GONE
    }

    /**
     * One slide per media item, in list order, each keyed by its sourceUrl.
     */
    private fun buildFragments(post: Post?, postImages: ArrayList<PostImage>): List<Fragment> {
        val fragmentList: MutableList<Fragment> = ArrayList()
        postImages.forEach {
            fragmentList.add(DetailedSilderFragment.newInstance(it.sourceUrl, post))
        }
        return fragmentList
    }

    /**
     * Builds a fresh popup on every call. Its three colour buttons report to onClick and its range
     * bar reports to onRangeChangeListener; returning true marks the menu item handled.
     */
    private fun showFormatPopup(item: MenuItem?): Boolean {
        val layoutInflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = layoutInflater.inflate(R.layout.format_menu_detail_activity,
                findViewById<View>(R.id.main_content) as CoordinatorLayout, false)
        formatPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popupView.findViewById<View>(R.id.white).setOnClickListener(this)
        popupView.findViewById<View>(R.id.sepia).setOnClickListener(this)
        popupView.findViewById<View>(R.id.dark).setOnClickListener(this)
        val rangeBar: RangeBar = popupView.findViewById<View>(R.id.rangeBar) as RangeBar
        rangeBar.setOnRangeBarChangeListener(this)
        // The left pin stays at 0, and the right pin is restored from fontSize so the bar matches
        // the current text size.
        rangeBar.setRangePinsByIndices(0, fontSize)
        rangeBar.setFormatter(SizeFormatter)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formatPopup?.elevation = 5.0f
        }
        val popupMeasuredHeight = popupView.measuredHeight
        if (formatPopup != null) {
            // The negative y offset lifts the popup from below the anchor: a 168 px app bar and a
            // 300 px popup give -468. Gravity.END aligns it to the app bar's end edge.
            formatPopup?.showAsDropDown((findViewById<View>(R.id.appBarLayout) as AppBarLayout?),
                    0, -(findViewById<View>(R.id.appBarLayout) as AppBarLayout).height - popupMeasuredHeight, Gravity.END)
        }
        item?.isCheckable = true
        return true
    }

    override fun onClick(v: View?) {
        // The colour buttons' view IDs double as the stored COLORMODE values, so any other ID
        // matches no branch in applyColorMode.
        applyColorMode(v?.id)
    }

    override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {
        // Only the right pin sets the size, because the left pin is pinned at index 0.
        applyFontSize(rightPinIndex)
    }

    /**
     * Saves and applies a mode keyed by its button's view ID. A null or unknown ID changes no
     * colours and writes nothing, though the empty edit is still applied.
     */
    private fun applyColorMode(id: Int?) {
        val preferences = AppUtils.getSessionPreferences(this)
        val editor = preferences.edit()
        when (id) {
            R.id.white -> {
                editor.putInt("COLORMODE", R.id.white)
                // The first argument colours the date, the second the title and content, and the
                // third the background.
                applyColors(R.color.colorAccent, android.R.color.black, android.R.color.white)
            }
            R.id.sepia -> {
                editor.putInt("COLORMODE", R.id.sepia)
                applyColors(android.R.color.black, android.R.color.black, R.color.sepia_2)
            }
            R.id.dark -> {
                editor.putInt("COLORMODE", R.id.dark)
                applyColors(android.R.color.white, android.R.color.white, android.R.color.black)
            }
        }
        editor.apply()
    }

    /**
     * Indices 0 to 3 step each size up by 2 units, so index 2 gives 22 for the title, 16 for the
     * date and 20 for the content. Any other index changes nothing on screen and saves nothing,
     * yet fontSize still takes it.
     */
    private fun applyFontSize(pinIndex: Int) {
        val preferences = AppUtils.getSessionPreferences(this)
        val editor = preferences.edit()
        when (pinIndex) {
            0 -> {
                editor.putInt("FONTSIZE", 0)
                applyTextSizes(R.dimen.txt_size_18, R.dimen.txt_size_12, R.dimen.txt_size_16)
            }
            1 -> {
                editor.putInt("FONTSIZE", 1)
                applyTextSizes(R.dimen.txt_size_20, R.dimen.txt_size_14, R.dimen.txt_size_18)
            }
            2 -> {
                editor.putInt("FONTSIZE", 2)
                applyTextSizes(R.dimen.txt_size_22, R.dimen.txt_size_16, R.dimen.txt_size_20)
            }
            3 -> {
                editor.putInt("FONTSIZE", 3)
                applyTextSizes(R.dimen.txt_size_24, R.dimen.txt_size_18, R.dimen.txt_size_22)
            }
            else -> {
            }
        }
        editor.apply()
        fontSize = pinIndex
    }

    private fun applyColors(dateBg: Int, titleBg: Int, bg: Int) {
        (findViewById<View>(R.id.posttTitle) as AppCompatTextView).setTextColor(resolveColor(titleBg))
        (findViewById<View>(R.id.postDate) as AppCompatTextView).setTextColor(resolveColor(dateBg))
        (findViewById<View>(R.id.postContent) as AppCompatTextView).setTextColor(resolveColor(titleBg))
        (findViewById<View>(R.id.postContent) as AppCompatTextView).invalidate()
        (findViewById<View>(R.id.main_content) as CoordinatorLayout).setBackgroundColor(resolveColor(bg))
        // When called from onCreate, menu is still null, so no popup is closed.
        dismissFormatPopup()
    }

    /**
     * getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being converted
     * a second time.
     */
    private fun applyTextSizes(titleSize: Int, dateSize: Int, contentSize: Int) {
        (findViewById<View>(R.id.posttTitle) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(titleSize))
        (findViewById<View>(R.id.postDate) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dateSize))
        (findViewById<View>(R.id.postContent) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(contentSize))
    }

    @Suppress("DEPRECATION")
    private fun resolveColor(colorId: Int): Int {
        // The overload taking a theme exists from API 23, where null means no theme; older
        // releases use the deprecated one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            resources.getColor(colorId, null)
        else
            resources.getColor(colorId)
    }

    /**
     * RxJava never calls onComplete after onError, so the progress bar is hidden here too.
     */
    override fun onError(t: Throwable) {
        super.onError(t)
        hideProgress()
    }


    /**
     * A click on a slider fragment closes the format popup.
     */
    override fun onItemClicked() {
        dismissFormatPopup()
    }

    /**
     * The return value reports whether a popup was closed, and the touch listener uses it as its
     * consumed flag. Clearing checkable lets the next format tap open the popup again.
     */
    private fun dismissFormatPopup(): Boolean {
        if (menu != null && formatPopup != null) {
            formatPopup?.dismiss()
            menu?.findItem(R.id.format_text)?.isCheckable = false
            formatPopup = null
            return true
        }
        return false
    }

}
