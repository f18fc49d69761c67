/*
 * Callback with one click method that takes an Int position argument.
 */
package com.prisanex.one.bizhi.entity

interface MoreListener {
    fun click(position: Int)
}
