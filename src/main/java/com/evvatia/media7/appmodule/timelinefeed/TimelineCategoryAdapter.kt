/*
 * Shows categories in a RecyclerView, one row per entry with a text icon and a translated name.
 * The icon glyph and the label both come from matching the lowercased category name against the
 * same fixed cases. Tapping a row starts CategoriesActivity with the whole list and the tapped
 * position in its extras.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvatia.media7.R
import com.evvatia.media7.appmodule.categories.CategoriesActivity
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.framework.Utils.TextDrawable

class TimelineCategoryAdapter(val context: Context, private val categories: ArrayList<Categories>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object CategoryNames {

        /**
         * Matching ignores case because both the input and every case label are lowercased, so
         * "WORLD" and "world" give the same label; any other name gives an empty string.
         */
        fun translateCategory(name:String) :String{
            val categoryName =   when(name.toLowerCase()) {
                "World".toLowerCase() ->"உலகம்"
                "India".toLowerCase() ->"இந்தியா"
                "POLITCAL".toLowerCase() ->"அரசியல்"
                "Sport".toLowerCase() ->"விளையாட்டு"
                "Article".toLowerCase() ->"கட்டுரை"
                "History".toLowerCase() ->"வரலாறு"
                "Medical".toLowerCase() ->"மருத்துவம்"
                else -> {""}
            }
            return categoryName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent?.context).inflate(R.layout.catergory_recycler_item, parent, false)
        return CategoryViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        val viewHolder = holder as CategoryViewHolder
        val category: Categories = categories[position]
        // Uses the same cases as translateCategory but yields one short glyph. For example,
        // "Sport" lowercases to "sport" and takes the fourth case, while an unlisted name falls
        // back to its own first character.
        val categoryIcon = (when (category.name.toLowerCase()) {
            "World".toLowerCase() ->"உ"
            "India".toLowerCase() ->"இ"
            "POLITCAL".toLowerCase() ->"அ"
            "Sport".toLowerCase() ->"வி"
            "Article".toLowerCase() ->"க"
            "History".toLowerCase() ->"வ"
            "Medical".toLowerCase() ->"ம"
            else -> {category.name[0]}
        }).toString()
        val categoryName = translateCategory(category.name)
        viewHolder.nameView?.setText(categoryName)
        // Every icon gets the same red background whatever the category.
        val color = Color.RED
        viewHolder.iconView?.setImageDrawable(TextDrawable.builder().build(categoryIcon,color))

    }

    override fun getItemCount(): Int = categories.size

    /**
     * Inner so onClick can reach the adapter's context and categories; the views are nullable
     * because findViewById returns null when the layout lacks the id.
     */
    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        val iconView: AppCompatImageView? = itemView.findViewById(R.id.category_icon)
        val nameView: AppCompatTextView? = itemView.findViewById(R.id.category_name)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            val intent = Intent(context, CategoriesActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("CATEGORIES",categories)
            // Read at click time, so it gives the row's current place in the list, not the
            // position it was bound at.
            bundle.putInt("POSITION",adapterPosition)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
