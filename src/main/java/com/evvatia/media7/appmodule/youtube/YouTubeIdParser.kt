package com.evvatia.media7.appmodule.youtube

import java.util.regex.Pattern

/**
 * Finds the video id in a YouTube watch, embed or youtu.be url.
 */
object YouTubeIdParser {

    /**
     * The first match wins, and the id stops at the first character outside [A-Za-z0-9_-]. For
     * example, ...?v=abc123&t=10 gives abc123.
     */
    private val pattern = Pattern.compile("(?:youtu\\.be/|/embed/|/v/|[?&]v=)([A-Za-z0-9_-]+)")

    fun parse(url: String): String? {
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group(1) else null
    }
}
