// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout categories_activity.
package kotlinx.android.synthetic.main.categories_activity

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import com.evvatia.media7.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.tabs: TabLayout get() = findViewById<TabLayout>(R.id.tabs)!!
