/*
 * Binds About entries into list rows and turns row taps into view intents. Each holder keeps the
 * same list and context as the adapter and finds the tapped entry by adapter position, so the list
 * must not change without notifying the adapter. A tap on the store entry tries the store app
 * first and falls back to the web page. Other entries with a link open through a browser chooser,
 * and entries without a link ignore taps.
 */
package com.evvatia.media7.appmodule.about

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.model.About

class AboutAdapter(
    private val context: Context,
    private val abouts: List<About>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
     * layout params still come from the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.about_list_item, parent, false)
        return AboutViewHolder(view, context, abouts)
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder. GONE hides the icon and also
     * removes its space, so rows without an icon lay out their title without a gap.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val aboutHolder = holder as AboutViewHolder
        val about = abouts[position]
        if (about.iconEnabled) {
            aboutHolder.iconView?.visibility = View.VISIBLE
            aboutHolder.iconView?.setImageResource(about.resIcon)
        } else {
            aboutHolder.iconView?.visibility = View.GONE
        }
        aboutHolder.titleView?.text = about.title
    }

    override fun getItemCount() = abouts.size

    class AboutViewHolder(
        itemView: View, private val context: Context,
        private val abouts: List<About>
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Set once in init. The null-safe calls when binding skip a view if the row layout lacks
         * that id.
         */
        var titleView: AppCompatTextView? = null
        var iconView: AppCompatImageView? = null

        init {
            titleView = itemView.findViewById(R.id.item_title)
            iconView = itemView.findViewById(R.id.item_icon)
            itemView.setOnClickListener(this)
        }

        @SuppressLint("MissingPermission")
        override fun onClick(v: View?) {
            val about = abouts[adapterPosition]
            //Play Store Intent
            if(about.link != null && about.title == "Rate us on Play Store"){
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.evvatia.media7")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException, and the same store page opens over https instead.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.evvatia.media7")
                        )
                    )
                }
            } else if (about.link != null && about.title != "Rate us on Play Store") {
                //Opens link in browser
                val uri = Uri.parse(about.link)
                val intent = Intent(Intent.ACTION_VIEW).setData(uri)
                // The chooser asks the user to pick an app on every tap, titled with the
                // choose_browser string.
                val launcherIntent = Intent.createChooser(
                    intent,
                    context.resources.getText(R.string.choose_browser)
                )
                context.startActivity(launcherIntent)
            }
        }
    }
}
