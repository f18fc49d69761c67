/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.prisanex.one.bizhi.entity

class StopAudioEvent {
}
