/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding whatever the function returns.
 */
package com.evvatia.media7.appmodule.timelinefeed

import io.reactivex.functions.Consumer

internal class FunctionConsumer3(private val function: (Any) -> Any): Consumer<Any> {
    override fun accept(t: Any) {
         function.invoke(t)
    }
}
