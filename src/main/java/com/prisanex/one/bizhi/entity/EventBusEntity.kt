/*
 * Carries a result code and a file path, defaulting to zero and empty.
 */
package com.prisanex.one.bizhi.entity

class EventBusEntity(
    var resultCode: Int = 0,
    var filePath: String = ""
)
