/*
 * Checks under Robolectric that MainActivity keeps a FinansViewModel in its ViewModelStore that
 * starts signed out, and that GelirGiderTakipTheme gives the same colour scheme and Typography
 * whether darkTheme is true or false.
 */
package com.example.gelir_gidertakip

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.example.gelir_gidertakip.ui.theme.Black
import com.example.gelir_gidertakip.ui.theme.GelirGiderTakipTheme
import com.example.gelir_gidertakip.ui.theme.Red
import com.example.gelir_gidertakip.ui.theme.Typography
import com.example.gelir_gidertakip.viewmodel.FinansViewModel
import com.example.gelir_gidertakip.viewmodel.MainState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Nothing signs in here, so the signed-out check relies on no earlier test leaving the
     * process-wide auth signed in.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startsWithItsViewModelSignedOut() {
        // The default ViewModelProvider key ends with the class name, so a suffix match finds it
        // without spelling out the prefix.
        assertTrue(activity.viewModelStore.keys().any { it.endsWith(FinansViewModel::class.java.name) })
        assertEquals(MainState(), ViewModelProvider(activity)[FinansViewModel::class.java].state.value)
    }

    @Test
    fun themeGivesTheDarkSchemeInDarkAndLightMode() {
        for (dark in listOf(true, false)) {
            // Filled inside composition; the assertion below relies on composition having run by
            // the time setContentView returns.
            lateinit var scheme: ColorScheme
            activity.setContentView(ComposeView(activity).apply {
                setContent {
                    GelirGiderTakipTheme(darkTheme = dark) {
                        scheme = MaterialTheme.colorScheme
                        assertSame(Typography, MaterialTheme.typography)
                    }
                }
            })
            // Same expectation on both passes: Red primary and error, the 0xFF4CAF50 secondary,
            // and Black background and surface.
            assertEquals(listOf(Red, Color(0xFF4CAF50), Black, Black, Red),
                listOf(scheme.primary, scheme.secondary, scheme.background, scheme.surface, scheme.error))
        }
    }
}
