/*
 * Shows one post in detail, taking it either as a parcelable under "POST" in the intent extras or
 * loading it through apiInterface.getPost from the numeric string under "ID". bindPost fills the
 * title, date and HTML body, then builds a ViewPager of DetailedSilderFragment pages from one of
 * three sources: a YouTube iframe in the content, the post's media list from
 * apiInterface.getMedia, or, when offline, the post's own image. The share menu's format item
 * opens a popup where the reader picks a colour mode and a font size. Both choices are saved in
 * the session preferences under "COLORMODE" and "FONTSIZE" and applied again in onCreate. The
 * popup closes on touches in the content, taps on a slider page, a colour choice, home or back.
 */
package com.evvatia.media7.appmodule.detailedposts

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.content.Intent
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

import com.appyvet.materialrangebar.IRangeBarFormatter
import com.appyvet.materialrangebar.RangeBar
import com.evvatia.media7.R
import com.evvatia.media7.ViewIds
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.model.PostImage
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelinePagerAdapter2
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.supportclass.PageTransformer
import com.rd.PageIndicatorView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder

import org.jsoup.Jsoup

class NotificationDetailedActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, RangeBar.OnRangeBarChangeListener, DetailedSilderFragment.ItemClickListener {

    /**
     * Assigned in onCreate before any other method uses it, which is what the later !! accesses
     * rely on.
     */
    private var viewPager: ViewPager? = null

    private var pageIndicator: PageIndicatorView? = null

    /**
     * Filled from the intent or from the getPost response, and read by the share action to build
     * its message.
     */
    var post: Post? = null

    /**
     * Set only when the intent has no parcelable post and carries a non-empty "ID" string.
     */
    private var postId: Long? = null

    /**
     * Non-null only while the format popup is on screen; dismissFormatPopup sets it back to null.
     */
    private var formatPopup: PopupWindow? = null

    /**
     * Kept so dismissFormatPopup can uncheck the format item; until the menu is created,
     * dismissFormatPopup does nothing.
     */
    private var menu: Menu? = null

    /**
     * Replaced with a new adapter each time bindPost builds the slider pages.
     */
    private var sliderAdapter: TimelinePagerAdapter2? = null

    /**
     * Last index passed to applyFontSize; it seeds the right pin of the range bar when the popup
     * opens.
     */
    private var fontSize: Int? = null

    /**
     * The views must be looked up before the saved colour and font size are applied, because both
     * steps find and restyle those same views.
     */
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.detailed_activity)

        AppUtils.setupToolbar(this, this.findViewById<View>(ViewIds.id.toolbar) as Toolbar, null, null,true,true)

        val bundle = this.intent.extras

        if(bundle!= null){

            this.post = bundle.getParcelable("POST")

            if(this.post == null){

                val id = bundle.getString("ID")

                if (id != null && id != "")
                {
                    // java.lang.Long.valueOf throws NumberFormatException if the string is not a
                    // number.
                    this.postId = java.lang.Long.valueOf(id)
                }
            }
        }

        this.viewPager = this.findViewById<View>(R.id.detailedSliderViewPager) as ViewPager

        this.pageIndicator = this.findViewById<View>(R.id.detailedPageIndicatorView) as PageIndicatorView

        // The true argument makes the pager draw its pages in reverse order, which PageTransformer
        // effects use for overlapping pages.
        this.viewPager!!.setPageTransformer(true, PageTransformer())

        this.viewPager!!.addOnPageChangeListener(this)

        this.pageIndicator!!.setViewPager(this.viewPager)

        // Falls back to the white mode when no mode was saved.
        this.applyColorMode(AppUtils.getSessionPreferences(this).getInt("COLORMODE", R.id.white))

        // Falls back to size index 0, the smallest set of text sizes.
        this.applyFontSize(AppUtils.getSessionPreferences(this).getInt("FONTSIZE", 0))

        if (this.post != null)
        {
            this.bindPost(this.post)
        }
        else
        {
            // With neither a parcelable post nor a usable ID, this requests post id 0.
            val observable = apiInterface.getPost(this.postId ?: 0L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // The subscription is kept in compositeDisposable with the activity's other
                // requests. The progress bar shows while the post loads and is hidden on
                // completion or, through onError, on failure.
                this.showProgress()
                this.compositeDisposable!!.add(observable
                    .subscribe({ post ->
                        this@NotificationDetailedActivity.post = post

                        // The loaded post is stored first so that sharing works after it arrives.
                        this@NotificationDetailedActivity.bindPost(post)
                    }, this::onError, this::hideProgress))
        }

        (this.findViewById<View>(ViewIds.id.contentLayout) as NestedScrollView).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean
            {
                // Only ACTION_DOWN and ACTION_UP try to close the popup; returning true when a
                // popup was closed consumes that event, so the scroll view does not act on it.
                return if (event!!.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) dismissFormatPopup() else false
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        // Saved here because dismissFormatPopup needs the format item to reset its checkable flag.
        this.menu = menu
        this.menuInflater!!.inflate(R.menu.share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean
    {
        var result = false
        when (item!!.itemId)
        {
            android.R.id.home ->
            {
                this.dismissFormatPopup()
                this.startActivity(Intent(this@NotificationDetailedActivity, TimelineFeedActivity::class.java))
                this.finishScreen()
                result = true
            }
            // The checkable flag marks an open popup: showFormatMenu sets it and
            // dismissFormatPopup clears it, so a second tap while the popup is open does nothing
            // and returns false.
            R.id.format_text -> result = if (!item.isCheckable) this.showFormatMenu(item) else false
            R.id.share_post ->
                {
                    // Sharing needs a link, but the item counts as handled even when there is
                    // none.
                    if(this.post?.link !=null){
                            // The title!! throws if the post has no title.
                            var url = URLDecoder.decode(this.post?.link, "UTF-8")
                            // The message is the plain title text, a blank line, the decoded link,
                            // a blank line and a fixed footer.
                            var message =  AppUtils.htmlToSpanned(this.post?.title?.title!!).toString() + "\n\n"+url+"\n\n"+"Shared via Daily Reader app - Download https://play.google.com/store/apps/details?id=com.example.dailyreader"
                            var title = getString(R.string.share_via)
                            AppUtils.shareText(this, "", message,title)
                            AppUtils.logCustomEvent("Share Post Event", "Total Share/Day", "AX")
                    }
                   result = true
                }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }


    /**
     * super runs first, then the popup is closed and the feed screen is started, as the home
     * button does.
     */
    override fun onBackPressed()
    {
        super.onBackPressed()
        this.dismissFormatPopup()
        this.startActivity(Intent(this@NotificationDetailedActivity, TimelineFeedActivity::class.java))
        this.finishScreen()
    }

    override fun onPageScrollStateChanged(state: Int)
    {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    {
    }

    /**
     * Attaches this activity as click listener to the fragment at the selected page, so a tap on
     * any page reaches onItemClicked. The cast relies on every page being a
     * DetailedSilderFragment, which bindPost ensures.
     */
    override fun onPageSelected(position: Int)
    {
        this.viewPager!!.setCurrentItem(position)
        if (this.sliderAdapter != null)
        {
            (this.sliderAdapter?.getItem(position) as DetailedSilderFragment).setClickListener(this)
        }
    }

    /**
     * A null post leaves the screen unchanged. The slider comes from one of three sources, tried
     * in this order: YouTube iframe, media request, offline image.
     */
    private fun bindPost(post : Post?)
    {
        if (post != null)
        {
            (this.findViewById<View>(ViewIds.id.posttTitle) as AppCompatTextView).setText(AppUtils.htmlToSpanned(post?.title?.title!!))
            (this.findViewById<View>(ViewIds.id.postDate) as AppCompatTextView).setText(AppUtils.toRelativeTime(post.date))
            // content!! throws when the post has no content.
            var htmlText = post.content!!.rendered
            val content = this.findViewById<View>(ViewIds.id.postContent) as AppCompatTextView
            AppUtils.setHtmlText(htmlText, content)

            // Jsoup's Elements.attr returns the src of the first iframe that has one.
            val iframes = Jsoup.parse(post.content?.rendered).getElementsByTag("iframe")
            val iframeSrc: String = iframes.attr("src")
            // A YouTube iframe gives a single page built from its src, and no media request is
            // made.
            if (AppUtils.isYoutubeUrl(iframeSrc))
            {
                val fragments = mutableListOf<Fragment>(
                        DetailedSilderFragment.newInstance(iframeSrc, post))
                this.sliderAdapter = TimelinePagerAdapter2(this.supportFragmentManager, fragments)
                this.viewPager!!.setAdapter(this.sliderAdapter)
                (this.sliderAdapter?.getItem(0) as DetailedSilderFragment).setClickListener(this)
            }
            else
            {
                // Without a network, the media request is skipped and the branch below uses the
                // post's own image.
                if (AppUtils.isNetworkAvailable(this))
                {
                    val observable = apiInterface.getMedia(post.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                    this.compositeDisposable!!.add(observable
                            .subscribe({ postImages ->

                                this@NotificationDetailedActivity.showProgress()

                                var fragments: List<Fragment> = mutableListOf()

                                // The number of images chooses the case. An empty or null list
                                // sets the indicator to 0 and gives one page with a null url. One
                                // image gives one page with count 1. Three images give three pages
                                // and a count of 3.
                                when {
                                    (postImages == null || postImages.size < 1) -> {
                                        this@NotificationDetailedActivity.pageIndicator!!.setCount(0)
                                        fragments = mutableListOf(DetailedSilderFragment.newInstance(null, post))
                                    }
                                    postImages.size == 1 -> {
                                        fragments = this@NotificationDetailedActivity.buildFragments(post, postImages)
                                        this@NotificationDetailedActivity.pageIndicator!!.setCount(1)

                                    }
                                    postImages.size > 1 -> {
                                        fragments = this@NotificationDetailedActivity.buildFragments(post, postImages)
                                        this@NotificationDetailedActivity.pageIndicator!!.setCount(fragments.size)
                                    }
                                }

                                // The pager gets a fresh adapter and page 0 its click listener,
                                // since onPageSelected is not called for the first page.
                                this@NotificationDetailedActivity.sliderAdapter = TimelinePagerAdapter2(this@NotificationDetailedActivity.supportFragmentManager, fragments)
                                this@NotificationDetailedActivity.viewPager!!.setAdapter(this@NotificationDetailedActivity.sliderAdapter)
                                (this@NotificationDetailedActivity.sliderAdapter?.getItem(0) as DetailedSilderFragment).setClickListener(this@NotificationDetailedActivity)

                            }, this::onError, this::hideProgress))
                }
                else
                {
                    // The indicator count is not set on this path; the single page uses
                    // post.image?.url, which may be null.
                    val fragments = mutableListOf<Fragment>(
                            DetailedSilderFragment.newInstance(post.image?.url, post))
                    this.sliderAdapter = TimelinePagerAdapter2(this.supportFragmentManager, fragments)
                    this.viewPager!!.setAdapter(this.sliderAdapter)
                    (this.sliderAdapter?.getItem(0) as DetailedSilderFragment).setClickListener(this)
                }
            }
        }
    }

    private fun showProgress()
    {
        (this.findViewById<View>(ViewIds.id.itemProgressBar) as ProgressBar).setVisibility(View.VISIBLE)
    }

    private fun hideProgress()
    {
        (this.findViewById<View>(ViewIds.id.itemProgressBar) as ProgressBar).setVisibility(View.GONE)
    }

    /**
     * Makes one page per image, in list order, each with that image's sourceUrl and the same post.
     */
    private fun buildFragments(post: Post?, postImages: ArrayList<PostImage>): List<Fragment>
    {
        val fragments = ArrayList<Fragment>()
        for (img in postImages)
        {
            fragments.add(DetailedSilderFragment.newInstance(img.sourceUrl, post))
        }
        return fragments
    }

    /**
     * The popup view is inflated with main_content as parent only for layout parameters; it is not
     * attached, and the PopupWindow owns it.
     */
    private fun showFormatMenu(menuItem: MenuItem?): Boolean
    {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.format_menu_detail_activity, this.findViewById<View>(ViewIds.id.main_content) as CoordinatorLayout?, false)
        // With WRAP_CONTENT the popup takes the size of its own content.
        this.formatPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // All three colour buttons go to onClick, which picks the mode from the view id.
        popupView.findViewById<View>(R.id.white).setOnClickListener(this)
        popupView.findViewById<View>(R.id.sepia).setOnClickListener(this)
        popupView.findViewById<View>(R.id.dark).setOnClickListener(this)

        val rangeBar = popupView.findViewById<View>(R.id.rangeBar) as RangeBar
        rangeBar.setOnRangeBarChangeListener(this)
        // The left pin stays at 0 and the right pin shows the current size index, 0 when none has
        // been applied.
        rangeBar.setRangePinsByIndices(0, this.fontSize ?: 0)
        rangeBar.setFormatter(SizeLabelFormatter)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // PopupWindow.setElevation exists only from API 21, so older devices show the popup
            // without a shadow.
            this.formatPopup?.setElevation(5.0f)
        }
        val height = popupView.measuredHeight
        // The popup is anchored below the app bar and shifted up by the app bar height minus the
        // measured popup height, aligned to the end edge.
        if (formatPopup != null) formatPopup!!.showAsDropDown(this.findViewById<View>(ViewIds.id.appBarLayout) as AppBarLayout, 0, -(this.findViewById<View>(ViewIds.id.appBarLayout) as AppBarLayout).height - height, Gravity.END)
        // Marks the popup as open; see the format_text case in onOptionsItemSelected.
        menuItem?.setCheckable(true)
        return true
    }

    override fun onClick(view: View?)
    {
        // The clicked button's id selects the colour mode.
        this.applyColorMode(view?.id)
    }

    override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?)
    {
        // Only the right pin sets the size; for example, index 2 gives title txt_size_22, date
        // txt_size_16 and body txt_size_20.
        this.applyFontSize(rightPinIndex)
    }

    /**
     * For a null or unknown id nothing is stored or restyled, though the empty edit is still
     * applied. Each known mode stores its own view id as the saved value, which onCreate later
     * passes back in.
     */
    private fun applyColorMode(id: Int?)
    {
        val editor = AppUtils.getSessionPreferences(this).edit()
        when (id)
        {
            R.id.white ->
            {
                editor.putInt("COLORMODE", R.id.white)
                this.applyColors(R.color.colorAccent, android.R.color.black, android.R.color.white)
            }
            R.id.sepia ->
            {
                editor.putInt("COLORMODE", R.id.sepia)
                this.applyColors(android.R.color.black, android.R.color.black, R.color.sepia_2)
            }
            R.id.dark ->
            {
                editor.putInt("COLORMODE", R.id.dark)
                this.applyColors(android.R.color.white, android.R.color.white, android.R.color.black)
            }
        }
        // apply() writes the preference in the background without blocking the UI thread.
        editor.apply()
    }

    /**
     * Indices 0 to 3 each raise the title, date and body sizes by one step of the txt_size
     * dimensions. Any other value changes neither the views nor the preferences, but it is still
     * kept in fontSize.
     */
    private fun applyFontSize(size: Int)
    {
        val editor = AppUtils.getSessionPreferences(this).edit()
        when (size)
        {

            0 ->
            {
                editor.putInt("FONTSIZE", 0)
                this.applyTextSizes(R.dimen.txt_size_18, R.dimen.txt_size_12, R.dimen.txt_size_16)
            }

            1 ->
            {
                editor.putInt("FONTSIZE", 1)
                this.applyTextSizes(R.dimen.txt_size_20, R.dimen.txt_size_14, R.dimen.txt_size_18)

            }
            2 ->
            {
                editor.putInt("FONTSIZE", 2)
                this.applyTextSizes(R.dimen.txt_size_22, R.dimen.txt_size_16, R.dimen.txt_size_20)
            }
            3 ->
            {
                editor.putInt("FONTSIZE", 3)
                this.applyTextSizes(R.dimen.txt_size_24, R.dimen.txt_size_18, R.dimen.txt_size_22)
            }
        }
        editor.apply()
        this.fontSize = size
    }

    /**
     * The title and body share one colour and the date has its own; the background goes on
     * main_content.
     */
    private fun applyColors(dateTextColor: Int, bodyTextColor: Int, backgroundColor: Int)
    {
        (this.findViewById<View>(ViewIds.id.posttTitle) as AppCompatTextView).setTextColor(this.getColorCompat(bodyTextColor))
        (this.findViewById<View>(ViewIds.id.postDate) as AppCompatTextView).setTextColor(this.getColorCompat(dateTextColor))
        (this.findViewById<View>(ViewIds.id.postContent) as AppCompatTextView).setTextColor(this.getColorCompat(bodyTextColor))
        (this.findViewById<View>(ViewIds.id.postContent) as AppCompatTextView).invalidate()
        (this.findViewById<View>(ViewIds.id.main_content) as CoordinatorLayout).setBackgroundColor(this.getColorCompat(backgroundColor))
        // Choosing a colour closes the popup; in onCreate this has no effect because the menu is
        // not yet known.
        this.dismissFormatPopup()
    }

    /**
     * getDimension returns pixels already scaled for the display, so the sizes are set in
     * COMPLEX_UNIT_PX to avoid scaling them twice.
     */
    private fun applyTextSizes(titleSize: Int, dateSize: Int, bodySize: Int)
    {
        (this.findViewById<View>(ViewIds.id.posttTitle) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources!!.getDimension(titleSize))
        (this.findViewById<View>(ViewIds.id.postDate) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources!!.getDimension(dateSize))
        (this.findViewById<View>(ViewIds.id.postContent) as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources!!.getDimension(bodySize))
    }

    private fun getColorCompat(color: Int): Int
    {
        // Resources.getColor(int, Theme) exists from API 23; earlier versions use the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.resources!!.getColor(color, null) else this.resources!!.getColor(color)
    }

    override fun onError(throwable: Throwable)
    {
        // The base handling runs first, then the progress bar is hidden, since onComplete never
        // follows an error.
        super.onError(throwable)

        this.hideProgress()
    }

    override fun onItemClicked()
    {
        // Called by a slider fragment when it is tapped, so the popup closes.
        this.dismissFormatPopup()
    }

    /**
     * Returns true only when both the menu and an open popup exist. It then closes the popup,
     * clears the format item's checkable flag so the next tap opens it again, and forgets the
     * popup.
     */
    private fun dismissFormatPopup(): Boolean
    {
        var result = false
        if (this.menu != null && this.formatPopup != null)
        {
            this.formatPopup!!.dismiss()
            this.menu!!.findItem(R.id.format_text)?.setCheckable(false)
            this.formatPopup = null
            result = true
        }
        return result
    }

    /**
     * Maps range bar labels "1" to "4" to S, M, L and XL, and shows any other label as blank.
     */
    private object SizeLabelFormatter : IRangeBarFormatter
    {
        override fun format(label: String?): String?
        {
            when (label)
            {
                "1" ->
                {
                    return "S"
                }
                "2" ->
                {
                    return "M"
                }
                "3" ->
                {
                    return "L"
                }
                "4" ->
                {
                    return "XL"
                }
                else -> return ""
            }
        }
    }
}
