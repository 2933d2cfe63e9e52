package com.evvatia.media7.framework.supportclass

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Calls onLoadMore once each time a downward scroll brings the last row into view.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var atEnd = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // The end means the last row is visible, and an empty list never counts. With 20 rows, a
        // last visible position of 19 is the end.
        val end = layoutManager.itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1
        if (end && !atEnd && dy > 0) {
            onLoadMore()
        }
        // Remembered so that staying at the end does not fire again; leaving the end and coming
        // back does.
        atEnd = end
    }

    abstract fun onLoadMore()
}
