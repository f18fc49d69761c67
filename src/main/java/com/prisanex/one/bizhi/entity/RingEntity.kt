/*
 * Holds five string fields that default to empty, plus isSetVisiable, which defaults to false.
 */
package com.prisanex.one.bizhi.entity

class  RingEntity (
    var title: String = "",
    var audiourl: String = "",
    var singer: String = "",
    var imgurl: String = "",
    var duration: String = "",
    var isSetVisiable: Boolean=false

)
