/*
 * Pairs a required title with an optional tag that defaults to empty.
 */
package com.prisanex.one.bizhi.entity

class RingTonesTab(
    var title: String,
    var tag: String=""
)
