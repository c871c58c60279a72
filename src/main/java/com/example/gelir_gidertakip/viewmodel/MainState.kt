/*
 * Immutable snapshot that FinansViewModel publishes: the signed-in user, their transactions,
 * active and archived income and expense category names, and profile; MainState() with all
 * defaults is the signed-out state.
 */
package com.example.gelir_gidertakip.viewmodel

import com.example.gelir_gidertakip.model.Transaction
import com.example.gelir_gidertakip.model.UserProfile
import com.google.firebase.auth.FirebaseUser

data class MainState(
    val user: FirebaseUser? = null,
    val isAuthenticated: Boolean = false,
    val transactions: List<Transaction> = emptyList(),
    val income: List<String> = emptyList(),
    val expense: List<String> = emptyList(),
    val archivedIncome: List<String> = emptyList(),
    val archivedExpense: List<String> = emptyList(),
    val profile: UserProfile = UserProfile()
)
