/*
 * Holds an optional DataVoice that stays null until assigned, so readers must null-check it.
 */
package com.prisanex.one.bizhi.entity

class SingleVoice {
    var data:DataVoice?=null
}
