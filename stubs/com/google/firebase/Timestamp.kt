// Stands in for Cloud Firestore's Timestamp.
package com.google.firebase

/**
 * This Timestamp has no equals, compareTo or toDate, unlike Firestore's.
 */
class Timestamp(val seconds: Long, val nanoseconds: Int) {
    companion object {
        fun now(): Timestamp {
            val millis = System.currentTimeMillis()
            return Timestamp(millis / 1000, (millis % 1000).toInt() * 1_000_000)
        }
    }
}
