/*
 * A stateless singleton of helpers shared across the app: it opens the session and default
 * preferences, checks connectivity, installs a toolbar as the activity's action bar with its own
 * title, subtitle and icon views, turns HTML into styled text, matches YouTube links, formats
 * timestamps as relative time, opens a share chooser, and registers or unregisters a push token
 * with the WordPress API. The three token helpers share state through the session preferences from
 * getSessionPreferences, where a successful call writes or clears "notification_token".
 * setHtmlText cleans the markup before passing it to htmlToSpanned. The toolbar and share helpers
 * cast the Context to AppCompatActivity, so callers must pass an activity.
 */
package com.evvatia.media7.framework.Utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.text.Spanned
import android.view.View
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.evvatia.media7.R
import com.evvatia.media7.framework.api.WordpressApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import org.ocpsoft.prettytime.PrettyTime

@SuppressLint("CommitPrefEdits")
object AppUtils {

    private val fileSeparator: String? = System.getProperty("file.separator")


    fun getSessionPreferences(context: Context): SharedPreferences {
        // The private "SESSIONFLAG" file, not the default preferences, holds the stored
        // notification token written by the register and unregister helpers below.
        return context.getSharedPreferences("SESSIONFLAG", Context.MODE_PRIVATE)
    }

    fun getDefaultPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    //Check Internet Connectivity
    @SuppressLint("MissingPermission")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which gives false; a network
        // that is still connecting already counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    //setup our custom toolbar to actionbar
    fun setupToolbar(context: Context, toolbar: Toolbar?, title: String?, subTitle: String?, homeUp: Boolean, showIcon: Boolean) {
        (context as AppCompatActivity).setSupportActionBar(toolbar)
        val supportActionBar = context.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(homeUp)
            // The framework title is hidden so that only the custom toolbar_title view shows text.
            supportActionBar.setDisplayShowTitleEnabled(false)
        }

        //custom title
        if (title != null) {
            // A non-null title requires a non-null toolbar, or the !! throws.
            val toolbarTitle = toolbar!!.findViewById<AppCompatTextView>(R.id.toolbar_title)
            toolbarTitle.visibility = View.VISIBLE
            toolbarTitle.text = title
        }
        //custom subtitle
        if (subTitle != null) {
            val toolbarSubTitle = toolbar!!.findViewById<AppCompatTextView>(R.id.toolbar_sub_title)
            toolbarSubTitle.visibility = View.VISIBLE
            toolbarSubTitle.text = subTitle
        }
        //logo
        val imageView = toolbar!!.findViewById<AppCompatImageView>(R.id.appIcon)
        if (showIcon) {
            imageView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes up no space in the toolbar.
            imageView.visibility = View.GONE
        }
    }

    //setup our custom toolbar to actionbar
    fun setupToolbarWithHomeUp(context: Context, toolbar: Toolbar?, title: String?, subTitle: String?,
                                        homeUp: Boolean, showIcon: Boolean, showTitle: Boolean) {
        (context as AppCompatActivity).setSupportActionBar(toolbar)
        val supportActionBar = context.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(homeUp)
            // Unlike setupToolbar, the caller decides here whether the framework title shows as
            // well as the custom views.
            supportActionBar.setDisplayShowTitleEnabled(showTitle)
        }

        //custom title
        if (title != null) {
            val toolbarTitle = toolbar!!.findViewById<AppCompatTextView>(R.id.toolbar_title)
            toolbarTitle.visibility = View.VISIBLE
            toolbarTitle.text = title
        }
        //custom subtitle
        if (subTitle != null) {
            val toolbarSubTitle = toolbar!!.findViewById<AppCompatTextView>(R.id.toolbar_sub_title)
            toolbarSubTitle.visibility = View.VISIBLE
            toolbarSubTitle.text = subTitle
        }
        //logo
        val imageView = toolbar!!.findViewById<AppCompatImageView>(R.id.appIcon)
        if (showIcon) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    //for setting text from html with some other constraints
    fun setHtmlText(htmlContent: String, view: View) {
        // Views of any other type are left unchanged.
        if (view is AppCompatTextView) {
            // The order matters: empty paragraphs are dropped before a break is appended to each
            // closing </p>, and newlines are removed before the script regex so that `.*?` can
            // cover a script that spanned several lines. Example: "<p>A</p>\n<p></p><p>B</p>"
            // becomes "<p>A</p><br></br><p>B</p><br></br>".
            view.text = htmlToSpanned(htmlContent
                    .replace(Regex("<img.+?>"), "")
                    .replace("<p></p>", "")
                    .replace("<p>&nbsp;</p>", "")
                    .replace("\n", "")
                    .replace("</p>", "</p><br></br>")
                    .replace(Regex("<script.*?</script>"), "")
                    .replace(Regex("</?div[^>]*>"), "")
                    .trim())
        }
    }

    @Suppress("DEPRECATION")
    fun htmlToSpanned(htmlContent: String): Spanned {
        val spanned: Spanned
        // From Android N on, the flags add a line break after each heading, div, list, list item,
        // paragraph and blockquote. Older versions use the one-argument legacy parser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlContent, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE)
        } else {
            spanned = Html.fromHtml(htmlContent)
        }
        return spanned
    }


    fun isYoutubeUrl(url: String?): Boolean {
        return (url != null) && Pattern.compile("^(https?\\:\\/\\/)?(((www|m)\\.)?youtube\\.com|youtu\\.?be)\\/.+$").matcher(url).matches()
    }


    @Throws(RuntimeException::class)
    fun toRelativeTime(dateTime: String?): String? {
        // The pattern has no zone field, so the time is read in the device's default time zone,
        // and PrettyTime renders it relative to now, such as "3 hours ago". A ParseException is
        // rethrown unchecked, so a bad string crashes the caller unless it catches it.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        try {
            return PrettyTime(Locale.getDefault()).format(format.parse(dateTime))
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }

    @Throws(RuntimeException::class)
    fun toRelativeTimeUtc(dateTimeUtc: String?): String? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        // The 'Z' is a quoted literal, not a parsed offset, so without this line the fields would
        // be read as local time. The input must also carry exactly three millisecond digits, as in
        // "...T10:00:00.000Z".
        format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return PrettyTime(Locale.getDefault()).format(format.parse(dateTimeUtc))
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }

    fun shareText(context: Context, subject: String, message: String, chooserTitle: String) {

        // Throws ClassCastException if the context is not an AppCompatActivity.
        val activity = context as AppCompatActivity

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, message)

        try {
            // Any failure to launch, for example when no app can handle the chooser, is swallowed,
            // and the share is silently skipped.
            activity.startActivity(Intent.createChooser(intent, chooserTitle))
        } catch (ex: Exception) {
            // ignored
        }

    }

    fun registerNotificationToken(context: Context, apiInterface: WordpressApi, registrationToken: String?): Disposable {
        // Results arrive on the main thread. The token is saved only when the response is
        // successful; an HTTP error or a thrown error leaves the stored value as it was. The
        // caller owns the returned Disposable and must dispose it to drop the callbacks.
        return apiInterface.registerDevice(registrationToken, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        getSessionPreferences(context).edit().putString("notification_token", registrationToken).apply()
                    }
                }) { t -> t.printStackTrace() }
    }

    fun registerNotificationTokenWithPrevToken(context: Context, apiInterface: WordpressApi, registrationToken: String?,
                                               prevRegistrationToken: String?): Disposable {
        // Same flow as registerNotificationToken, but the previous token is also sent; only the
        // new token is stored.
        return apiInterface.registerDevice(registrationToken, "Android", prevRegistrationToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        getSessionPreferences(context).edit().putString("notification_token", registrationToken).apply()
                    }
                }) { t -> t.printStackTrace() }
    }

    fun unregisterNotificationToken(context: Context, apiInterface: WordpressApi, registrationToken: String?): Disposable {
        return apiInterface.unregisterDevice(registrationToken, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // Putting null removes the key, so a later read of "notification_token"
                        // returns its default.
                        getSessionPreferences(context).edit().putString("notification_token", null).apply()
                    }
                }) { t -> t.printStackTrace() }
    }

    fun logCustomEvent(eventName: String, attrName: String, attrValue: String) {
        // Each call logs one custom event with exactly one attribute.
        Answers.getInstance().logCustom(CustomEvent(eventName)
                .putCustomAttribute(attrName, attrValue)
        )
    }

}
