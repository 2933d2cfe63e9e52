/*
 * Shows one post as a tappable card with its title, relative date and image, and opens
 * DetailedActivity for that post when tapped. The post is passed in through newInstance as a
 * fragment argument and read back in onCreate, so onCreateView and onClick depend on the fragment
 * having been built by newInstance. The fragment's compositeDisposable is disposed on stop and
 * checked again on destroy.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.detailedposts.DetailedActivity
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.application.ImageLoader

class TimeLineSilderFragment : BaseFragment(), View.OnClickListener {

    private var post: Post? = null

    /**
     * arguments!! throws if the fragment was created without newInstance, and the key must match
     * the one newInstance writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        post = arguments!!.getParcelable("PostList")
    }

    companion object Factory {
        /**
         * A null post is stored as it is; onCreateView then throws at the title line because of
         * the non-null assertion there.
         */
        fun newInstance(post: Post?): TimeLineSilderFragment {
            val timeLineSilderFragment = TimeLineSilderFragment()
            val bundle = Bundle()
            bundle.putParcelable("PostList", post)
            timeLineSilderFragment.arguments = bundle
            return timeLineSilderFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root layout params of the item are not resolved
        // against a container.
        val view = inflater.inflate(R.layout.timeline_silder_item_view, null)
        view.setOnClickListener(this);
        val title = view.findViewById<AppCompatTextView>(R.id.title)
        val subTitle = view.findViewById<AppCompatTextView>(R.id.subTitle)
        val imageIcon = view.findViewById<AppCompatImageView>(R.id.image_icon)
        // Throws if the post or its title is missing.
        title.text = AppUtils.htmlToSpanned(post?.title?.title!!)
        subTitle.text = AppUtils.toRelativeTime(post?.date)
        // With no image, a request with a null model is still made, so the fallback drawable is
        // shown. It uses the same placeholder, error image and 500 ms crossfade as the normal
        // path.
        post?.image?.let {
            ImageLoader.with(context).load(it.url).centerCrop()
                    .placeholder(R.drawable.ic_launcher_web)
                    .error(R.drawable.ic_launcher_web)
                    .fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(imageIcon)
        } ?: ImageLoader.with(context).load(null as String?).centerCrop()
                .placeholder(R.drawable.ic_launcher_web)
                .error(R.drawable.ic_launcher_web)
                .fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageIcon)
        return view
    }

    /**
     * Sends the same post under the key "POST", which differs from the "PostList" argument key
     * used by newInstance.
     */
    override fun onClick(v: View?) {
        val intent = Intent(context, DetailedActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("POST", post)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable!!.isDisposed)
            compositeDisposable!!.dispose()
    }

    /**
     * After disposal here, onDestroy normally finds the container already disposed and skips its
     * own call. A disposed CompositeDisposable also disposes anything added to it later.
     */
    override fun onStop() {
        super.onStop()
        if (!compositeDisposable!!.isDisposed)
            compositeDisposable!!.dispose()
    }
}
