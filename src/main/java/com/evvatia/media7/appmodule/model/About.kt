package com.evvatia.media7.appmodule.model

/**
 * One row of the About screen; a null link does nothing on click.
 */
data class About(val resIcon: Int, val title: String, val iconEnabled: Boolean, val link: String?)
