/*
 * Turns range bar pin values "1" to "4" into the labels S, M, L and XL, and anything else into an
 * empty string.
 */
package com.evvatia.media7.appmodule.detailedposts

import com.appyvet.materialrangebar.IRangeBarFormatter

internal object SizeFormatter : IRangeBarFormatter {
    override fun format(value: String?): String {
        return when (value) {
            "1" -> "S"
            "2" -> "M"
            "3" -> "L"
            "4" -> "XL"
            else -> ""
        }
    }
}
