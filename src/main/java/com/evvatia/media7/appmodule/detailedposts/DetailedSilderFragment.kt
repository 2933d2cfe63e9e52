/*
 * Shows one slide of a detailed post: a cropped image picked from the fragment's arguments, with a
 * play icon when the url is a YouTube link. newInstance puts the url and post into the arguments,
 * and onCreate reads them back. onCreateView keeps the two image views, and onActivityCreated then
 * decides what to load and whether the icon is visible and clickable. The fragment handles its own
 * clicks: a tap on the slide goes to the listener given to setClickListener, and a tap on the icon
 * opens the YouTube player activity.
 */
package com.evvatia.media7.appmodule.detailedposts

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseFragment
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.youtube.YouTubeIdParser
import com.evvatia.media7.appmodule.youtube.YouTubePlayerViewActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.application.ImageLoader

class DetailedSilderFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read from the "URL" argument; when it is null the slide shows the post's own image instead.
     */
    private var url : String? = null
    private var post : Post? = null

    private var imageView : AppCompatImageView? = null
    private var videoIconView : AppCompatImageView? = null

    /**
     * Stays null until setClickListener is called, and taps on the slide are ignored until then.
     */
    private var clickListener : ItemClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! relies on newInstance having set the arguments, so a fragment created any other
        // way throws here.
        url = arguments!!.getString("URL")
        post = arguments!!.getParcelable<Post>("POST")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
           val rootView =  inflater.inflate(R.layout.detailed_silder_item_view,container,false)
            // Giving the root R.id.view_id lets the shared onClick tell a tap on the slide from a
            // tap on video_icon.
            rootView.id = R.id.view_id
            rootView.setOnClickListener(this)
           imageView = rootView.findViewById(R.id.image_icon)
           videoIconView = rootView.findViewById(R.id.video_icon)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no url the post image is shown; with no post either, the fallback image shows.
        if(url==null){
            ImageLoader.with(this)
                    .load(post?.image?.url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_web)
                    .error(R.drawable.ic_launcher_web)
                    .transition(withCrossFade(500))
                    .fallback(R.drawable.ic_launcher_web)
                    .into(imageView)
            // Every branch except the YouTube one hides the icon and clears its listener, so only
            // that branch can reach the video case in onClick.
            videoIconView!!.visibility = View.GONE
            videoIconView!!.setOnClickListener(null)
            }else if(AppUtils.isYoutubeUrl(url!!)){
            ImageLoader.with(this)
                    .load(post?.image?.url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_web)
                    .error(R.drawable.ic_launcher_web)
                    .transition(withCrossFade(500))
                    .fallback(R.drawable.ic_launcher_web)
                    .into(imageView)
            videoIconView!!.visibility = View.VISIBLE
            videoIconView!!.setOnClickListener(this)
        }else if(url!=null){
            ImageLoader.with(this)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_web)
                    .error(R.drawable.ic_launcher_web)
                    .transition(withCrossFade(500))
                    .fallback(R.drawable.ic_launcher_web)
                    .into(imageView)
            videoIconView!!.visibility = View.GONE
            videoIconView!!.setOnClickListener(null)
        }else{
            ImageLoader.with(this)
                    .load(null as String?)
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_web)
                    .error(R.drawable.ic_launcher_web)
                    .transition(withCrossFade(500))
                    .fallback(R.drawable.ic_launcher_web)
                    .into(imageView)
            videoIconView!!.visibility = View.GONE
            videoIconView!!.setOnClickListener(null)
        }
    }

    /**
     * onClick reads this field when the tap happens, so a listener set after the view exists still
     * takes effect.
     */
    fun setClickListener(item : ItemClickListener?) {
        clickListener = item
    }

    companion object {
        /**
         * Either value may be null. The keys match the ones read in onCreate, and because they are
         * stored as arguments they come back when the system recreates the fragment.
         */
        fun newInstance(url: String?, post: Post?): DetailedSilderFragment {
            val fragment = DetailedSilderFragment()
            val args = Bundle()
            args.putString("URL", url)
            args.putParcelable("POST", post)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.view_id ->{
                clickListener?.onItemClicked()
            }
            // This case is reached only through the icon listener set in the YouTube branch, so
            // url is non-null here. The title may be null, and the video id is whatever
            // YouTubeIdParser extracts from the url.
            R.id.video_icon ->{
                val youTubeIntent = Intent(context, YouTubePlayerViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("TITLE",post?.title?.title)
                bundle.putString("VIDEO_ID", YouTubeIdParser.parse(url!!))
                youTubeIntent.putExtras(bundle)
                startActivity(youTubeIntent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ItemClickListener{
        fun onItemClicked()
    }

}
