/*
 * Holds three string properties, title, typeimg and hurl, each defaulting to empty.
 */
package com.prisanex.one.bizhi.entity

class VoiceEntity {
    var title:String=""
    var typeimg:String=""
    var hurl:String=""
}
