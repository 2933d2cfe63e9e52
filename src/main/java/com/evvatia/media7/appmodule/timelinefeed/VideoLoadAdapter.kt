/*
 * Lists YouTube videos in a RecyclerView, one post-style card per item, showing the snippet title,
 * a relative UTC publish time and the first thumbnail found. The list may be null, and then the
 * adapter reports no rows; setVideoList swaps the list and redraws every row. Tapping a card opens
 * YouTubePlayerViewActivity with the title and video id, then logs a view event.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.model.YouTubeItems
import com.evvatia.media7.appmodule.youtube.YouTubePlayerViewActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.application.ImageLoader
import java.util.ArrayList

class VideoLoadAdapter(private val context: Context,
                       private var videos: ArrayList<YouTubeItems>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setVideoList(videos: ArrayList<YouTubeItems>?) {
        this.videos = videos
        // Full refresh: every row is rebound, and there are no per-item change notifications.
        notifyDataSetChanged()
    }

    fun getVideoList(): ArrayList<YouTubeItems> {
        // Throws if the list is null, so call it only after a non-null list has been set.
        return videos!!
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.timeline_post_story_recyclerview_item,
                                                                parent, false)
        return CommonAnnounceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, i: Int) {
       val posViewHolder = holder as CommonAnnounceViewHolder
       // videos is non-null whenever rows exist, because getItemCount returns 0 while it is null.
       val item = videos!![i]
       posViewHolder.titleView?.let {
           // Each snippet title must be non-null, or the !! throws during the bind.
           it.text = AppUtils.htmlToSpanned(item.snippet?.title!!)
       }

        posViewHolder.dateView?.let {
            it.text = AppUtils.toRelativeTimeUtc(item.snippet?.publishedAt)
        }

        // Thumbnails are tried as standard, then high, then medium; an item with only high and
        // medium uses high, and one with none leaves url null for the load below.
        var url: String? = null
        if (item.snippet?.thumbnails?.standardThumb != null)
            url = item.snippet!!.thumbnails!!.standardThumb!!.url
        else if (item.snippet?.thumbnails?.highThumb != null)
            url = item.snippet!!.thumbnails!!.highThumb!!.url
        else if (item.snippet?.thumbnails?.mediumThumb != null)
            url = item.snippet!!.thumbnails!!.mediumThumb!!.url

        ImageLoader.with(context).load(url).centerCrop()
                .placeholder(R.drawable.ic_launcher_web).error(R.drawable.ic_launcher_web)
                .fallback(R.drawable.ic_launcher_web).transition(DrawableTransitionOptions.withCrossFade(500))
                .into(posViewHolder.imageView)
    }

    override fun getItemCount(): Int {
        return videos?.size ?: 0
    }

    private inner class CommonAnnounceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imageView: AppCompatImageView? = itemView.findViewById<AppCompatImageView>(R.id.image_icon)
        var titleView: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.content_title)
        var dateView: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.when_date)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is -1 during a pending removal: the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item  = videos!![adapterPosition]
            val intent = Intent(context, YouTubePlayerViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("TITLE", item.snippet?.title!!)
            // apply is called without ?., so it also runs when the chain gives null, and VIDEO_ID
            // is then stored as null.
            item.contentDetails?.upload?.videoId.apply {
                bundle.putString("VIDEO_ID", this)
            }

            intent.putExtras(bundle)
            context.startActivity(intent)
            // The event is logged once per tap, after the activity start has been requested.
            AppUtils.logCustomEvent("Video Event", "Total Video Views/Day", "AX")
        }

    }
}
