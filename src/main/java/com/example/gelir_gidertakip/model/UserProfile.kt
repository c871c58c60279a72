package com.example.gelir_gidertakip.model

/**
 * Kullanıcı adı ve firma logosunu saklamak için kullanılan veri modelidir.
 */
data class UserProfile(
    val name: String = "Firma Adınız",
    val logo: String = "",
    val lastResetMonth: String = "" // Sıfırlama işleminin yapıldığı ayı tutar
)
