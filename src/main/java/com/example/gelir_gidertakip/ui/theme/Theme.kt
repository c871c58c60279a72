/*
 * Builds one dark Material color scheme from the shared palette and wraps any content in
 * MaterialTheme with it and the shared Typography.
 */
package com.example.gelir_gidertakip.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not set here keep the darkColorScheme defaults.
 */
private val DarkColorScheme = darkColorScheme(

    primary = Red,
    secondary = Color(0xFF4CAF50),
    primaryContainer = Color(0xFF1A1A1A),
    onPrimaryContainer = White,

    onPrimary = White,
    onSecondary = White,
    background = Black,
    onBackground = White,

    surface = Black,
    onSurface = White,

    surfaceVariant = Color(0xFF1E1E1E),
    onSurfaceVariant = Color(0xFFE0E0E0),

    error = Red
)

// Açık tema da koyu renk şemasını kullanır
private val LightColorScheme = DarkColorScheme

@Composable
fun GelirGiderTakipTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
){
    // Both branches yield the same scheme, so darkTheme does not change the result.
    val colorScheme = when{
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    // Content must run inside this call to read these colors and Typography.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
