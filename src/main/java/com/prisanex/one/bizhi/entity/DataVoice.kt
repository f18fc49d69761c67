/*
 * Wraps a list of VoiceEntity items, which starts as an empty ArrayList.
 */
package com.prisanex.one.bizhi.entity

class DataVoice {
    var list:List<VoiceEntity> = ArrayList()
}
