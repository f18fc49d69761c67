/*
 * Holds a single url string, which defaults to empty when no argument is given.
 */
package com.prisanex.one.bizhi.entity

class BizhiInfo(var url: String = "") {

}
