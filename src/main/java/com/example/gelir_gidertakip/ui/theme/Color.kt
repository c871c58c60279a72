/*
 * Defines named fixed colors; the dark color scheme uses Red, Black and White from here.
 */
package com.example.gelir_gidertakip.ui.theme

import androidx.compose.ui.graphics.Color

val Black = Color(0xFF000000)
val White = Color(0xFFFFFFFF)
val Red = Color(0xFFD32F2F)
val DarkRed = Color(0xFFB71C1C)
val Gray100 = Color(0xFFF5F5F5)
val Gray800 = Color(0xFF424242)
val Gray900 = Color(0xFF212121)
