package com.example.gelir_gidertakip.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

/**
 * createdAt stays null locally; Firestore fills it with the server time when the object is written
 * with it null.
 */
data class Transaction(
    val id: String = "",
    val type: String = "income",      // "income" veya "expense"
    val amount: Double = 0.0,
    val category: String = "",        // Hangi kategoriye ait olduğu
    val date: String = "",            // Tarih bilgisi (String olarak tutuyoruz)
    val description: String = "",
    @ServerTimestamp val createdAt: Timestamp? = null
)
