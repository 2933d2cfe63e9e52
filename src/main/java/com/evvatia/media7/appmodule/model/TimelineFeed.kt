/*
 * Holds lists of posts and categories together as one feed result.
 */
package com.evvatia.media7.appmodule.model

data class TimelineFeed(var posts: ArrayList<Post>,
                        var categories: ArrayList<Categories>)
