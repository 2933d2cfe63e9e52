/*
 * Sets up a toolbar whose home icon opens a navigation drawer, and a bottom bar that swaps the
 * home, Tamil Nadu and videos fragments inside feedContainer. Drawer items open the About or
 * Settings screen and then close the drawer.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.about.AboutActivity
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.settings.SettingsActivity
import com.evvatia.media7.framework.Utils.AppUtils

class TimelineFeedActivity : BaseActivity() {

    private var drawerToggle: ActionBarDrawerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timeline_feed_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        AppUtils.setupToolbar(this, toolbar, null, null, true, true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(R.id.navDrawer)
        // The toggle draws the drawer icon in the toolbar; app_name serves as both the open and
        // the close description.
        drawerToggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name)
        drawer.addDrawerListener(drawerToggle!!)
        // Matches the icon to the drawer's current open or closed state.
        drawerToggle!!.syncState()

        findViewById<NavigationView>(R.id.navView).setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_about -> startActivity(Intent(this, AboutActivity::class.java))
                R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            }
            // Runs for every drawer item, including those with no case above.
            drawer.closeDrawer(GravityCompat.START)
            true
        }

        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> showFragment(HomeFragment())
                R.id.nav_tamilnadu -> showFragment(TamilnaduFragment())
                R.id.nav_videos -> showFragment(VideosFragment())
            }
            // Returning true marks the tapped item as selected in the bottom bar.
            true
        }

        // On recreation the fragment manager restores the shown fragment, so only a fresh start
        // shows home here.
        if (savedInstanceState == null) {
            showFragment(HomeFragment())
        }
    }

    private fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment was shown. Each tap passes a new instance, so
        // reselecting a tab rebuilds it.
        supportFragmentManager.beginTransaction().replace(R.id.feedContainer, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home button opens the drawer instead of closing the screen as BaseActivity does.
        if (drawerToggle!!.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
