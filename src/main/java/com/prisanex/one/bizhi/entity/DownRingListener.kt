/*
 * Callback whose single click method receives the chosen item's Int position.
 */
package com.prisanex.one.bizhi.entity

interface DownRingListener {
    fun click(position: Int)
}
