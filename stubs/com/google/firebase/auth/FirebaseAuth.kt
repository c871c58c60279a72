// Stands in for Firebase Auth: no server and no passwords; signInAnonymously() is the one way in.
package com.google.firebase.auth

import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val displayName: String?)

class FirebaseAuth internal constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = mutableListOf<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    /**
     * Switches at once to a new uid and returns nothing, unlike Firebase Auth's asynchronous Task.
     */
    fun signInAnonymously() = changeUser(FirebaseUser(UUID.randomUUID().toString(), null))

    fun signOut() = changeUser(null)

    private fun changeUser(user: FirebaseUser?) {
        currentUser = user
        listeners.toList().forEach { it.onAuthStateChanged(this) }
    }
}
