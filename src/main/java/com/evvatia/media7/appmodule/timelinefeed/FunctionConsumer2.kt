/*
 * Wraps a Kotlin lambda as an RxJava Consumer that forwards each item.
 */
package com.evvatia.media7.appmodule.timelinefeed

import io.reactivex.functions.Consumer

internal class FunctionConsumer2(private val callback : (item : Any) -> Unit ) : Consumer<Any>{
    override fun accept(t: Any) {
        callback(t)
    }
}
