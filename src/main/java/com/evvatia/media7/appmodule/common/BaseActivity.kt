/*
 * Gives screens a shared base. onCreate injects the API client through the application component
 * and creates a CompositeDisposable for subclasses to add their subscriptions to. onDestroy
 * disposes that container, which cancels every subscription added between the two callbacks. The
 * toolbar home item closes the screen.
 */
package com.evvatia.media7.appmodule.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem

import com.evvatia.media7.R
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.application.Media7Application

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.CompositeException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject

import retrofit2.HttpException

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate runs. onDestroy dereferences it with !!, so it relies on onCreate
     * having assigned it first.
     */
    @JvmField protected var compositeDisposable: CompositeDisposable? = null
    @Inject
    lateinit var apiInterface : WordpressApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before any subclass code that follows its super.onCreate call, so
        // apiInterface is ready there.
        Media7Application.getAppComponent().inject(this)
        compositeDisposable = CompositeDisposable()

    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The items of R.menu.trick are added before the superclass decides whether the menu is
        // shown.
        menuInflater.inflate(R.menu.trick,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item!!.itemId){
            android.R.id.home->{
                // The home item is consumed here, so the superclass never sees it.
                finishScreen()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun getCompositeDisposable(): CompositeDisposable? {
        return compositeDisposable
    }

    open fun onError(throwable: Throwable) {
        if (throwable is SocketTimeoutException || throwable is ConnectException || throwable is UnknownHostException) {
        } else if (throwable is HttpException || throwable is IOException) {
        } else if (throwable is CompositeException) {

        }
    }

    fun finishScreen() {
        finish()
    }

    /**
     * Closes the screen, running the shared-element transition it was opened with in reverse.
     */
    fun applyExitTransition() {
        supportFinishAfterTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isDisposed check skips a second dispose. Once the container is disposed, anything
        // added to it later is disposed at once.
        if (!compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }

}
