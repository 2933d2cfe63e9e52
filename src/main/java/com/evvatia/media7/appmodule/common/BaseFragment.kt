/*
 * Gives content-loading fragments a shared base. onAttach injects the WordPress and YouTube API
 * clients and creates the CompositeDisposable that onDestroy disposes. A subclass passes its
 * inflated view to bindViews to find the retry button and the no-network layout. After that,
 * onError shows the layout on connection and unknown-host failures, and hideNoNetwork hides it
 * again. A tap on the retry button is passed to the RetryListener set through setRetryListener.
 */
package com.evvatia.media7.appmodule.common

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.LinearLayout

import com.evvatia.media7.R
import com.evvatia.media7.framework.api.WordpressApi
import com.evvatia.media7.framework.api.YoutubeApi
import com.evvatia.media7.framework.application.Media7Application

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.CompositeException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject

import retrofit2.HttpException

abstract class BaseFragment : Fragment(), View.OnClickListener {

    @JvmField protected var compositeDisposable: CompositeDisposable? = null

    @Inject
    lateinit var apiInterface: WordpressApi
    private var retryButton: AppCompatButton? = null
    private var noNetworkLayout: LinearLayout? = null
    private var retryListener: RetryListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Media7Application.getAppComponent().inject(this)
        // A new container is made on each attach, not per view. It is disposed only in onDestroy,
        // so it lives on when onDestroyView runs.
        compositeDisposable = CompositeDisposable()
    }

    fun bindViews(view: View)
    {
        // Either lookup is null when the layout lacks that id. The later ?. calls on these fields
        // then do nothing.
        retryButton=view.findViewById(R.id.retryButton)
        noNetworkLayout=view.findViewById(R.id.noNetworkLayout)
        retryButton?.setOnClickListener(this)
    }
    @Inject
    lateinit var youtubeApiInterface : YoutubeApi

    fun getCompositeDisposable(): CompositeDisposable? {
        return compositeDisposable
    }
    override fun onDestroy() {
        super.onDestroy()
        if (!compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
    open fun onError(throwable: Throwable) {

        // Only ConnectException and UnknownHostException reach noNetwork. The layout is shown only
        // if bindViews found it.
        if (throwable is SocketTimeoutException) {

        }else if (throwable is ConnectException) {

            noNetwork()

        } else if (throwable is UnknownHostException) {

            noNetwork()

        } else if (throwable is HttpException || throwable is IOException) {


        } else if (throwable is CompositeException) {

        }
    }
    private fun noNetwork()
    {
        noNetworkLayout?.visibility = View.VISIBLE

    }
    fun setRetryListener(retryListener: RetryListener)
    {
        this.retryListener=retryListener
    }
    override fun onClick(view: View?) {
        val id=view?.id
        if(id!=null) {
            when (id) {
                R.id.retryButton -> {
                    // With no listener set, a retry tap is ignored.
                    if(retryListener!=null)
                        retryListener?.onRetry()
                }
            }
        }
    }
    fun hideNoNetwork() {
        noNetworkLayout?.visibility = View.GONE
    }
    interface RetryListener{
        fun onRetry()
    }
}
