/*
 * Callback whose single click method receives an Int item position.
 */
package com.prisanex.one.bizhi.entity

interface SetRingListener {
    fun click(position: Int)
}
