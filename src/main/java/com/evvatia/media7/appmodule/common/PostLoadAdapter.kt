/*
 * Shows a list of posts in a RecyclerView, one timeline_post_story_recyclerview_item row per post.
 * Each row has the title rendered from HTML, the date as relative time and the post image loaded
 * through ImageLoader. setCommonPosts replaces the whole list and rebinds every row. Tapping a row
 * opens DetailedActivity with the post as a Parcelable under the key "POST". The image, title and
 * date views animate into the new screen as shared elements, so the adapter's context must be an
 * AppCompatActivity.
 */
package com.evvatia.media7.appmodule.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.detailedposts.DetailedActivity
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.ImageLoader
import com.evvatia.media7.framework.application.Media7Application

import javax.inject.Inject

class CommonPostAdapter(private val context: Context, private var commonPosts: ArrayList<Post>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var apiInterface : WordpressApi
    init {
        // The WordPress client is injected once for each adapter instance.
        Media7Application.getAppComponent().inject(this)
    }
    fun setCommonPosts(commonPosts: ArrayList<Post>) {
        this.commonPosts = commonPosts
        // No diff of the old and new lists is made, so every visible row is rebound.
        notifyDataSetChanged()
    }
    fun getCommonPosts(): ArrayList<Post> {
        return commonPosts
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup!!.context).inflate(R.layout.timeline_post_story_recyclerview_item, viewGroup, false)
        return CommonAnnounceViewHolder(view)
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, i: Int) {
        val postHolder = viewHolder as CommonAnnounceViewHolder
        val post = commonPosts[i]

        if (postHolder.titleView != null)
            // post.title and its title text must be non-null, or the !! throws while binding.
            postHolder.titleView!!.text = AppUtils.htmlToSpanned(post.title?.title!!)
        if (postHolder.dateView != null)
            postHolder.dateView!!.text = AppUtils.toRelativeTime(post.date)

        // Clearing first keeps a recycled row from showing the previous post's image while the new
        // one loads.
        postHolder.imageIcon!!.setImageDrawable(null)

        if(post.image!=null){
            ImageLoader.with(context).load(post.image?.url).centerCrop().placeholder(R.drawable.ic_launcher_web).error(R.drawable.ic_launcher_web).fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500)).into(postHolder.imageIcon)
        }else
            ImageLoader.with(context).load(null as String?).centerCrop().placeholder(R.drawable.ic_launcher_web).error(R.drawable.ic_launcher_web).fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500)).into(postHolder.imageIcon)

    }
    override fun getItemCount(): Int {
        return commonPosts.size
    }

    private inner class CommonAnnounceViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val imageIcon: AppCompatImageView?=itemView.findViewById(R.id.image_icon)
        val titleView: AppCompatTextView?=itemView.findViewById(R.id.content_title)
        val dateView: AppCompatTextView?=itemView.findViewById(R.id.when_date)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Throws ClassCastException if the adapter was given a context that is not an
            // AppCompatActivity, such as the application context.
            val mainActivity =context as AppCompatActivity
            // adapterPosition is NO_POSITION (-1) while the list is changing: the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val post = commonPosts[adapterPosition]
            val bundle= Bundle()
            val intent= Intent(context,DetailedActivity::class.java)
            bundle.putParcelable("POST",post)
            intent.putExtras(bundle)

            // Transition names come from string resources. The views in DetailedActivity must
            // carry the same names for the animation to pair them.
            val imagePairs = android.support.v4.util.Pair<View, String>(imageIcon as View,context.getString(R.string.imageTrasition))
            val textPairs = android.support.v4.util.Pair<View, String>(titleView as View,context.getString(R.string.textTrasition))
            val subTextPair = android.support.v4.util.Pair<View, String>(dateView as View,context.getString(R.string.subTextTrasition))
            val options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(mainActivity, imagePairs,textPairs,subTextPair)

            // options.toBundle() carries the scene transition. ActivityCompat starts the activity
            // without it where scene transitions are unavailable.
            android.support.v4.app.ActivityCompat.startActivity(context, intent, options.toBundle())
        }
    }



}
