/*
 * Launches the Compose UI: inside GelirGiderTakipTheme it only obtains FinansViewModel through
 * viewModel(), which keeps it in this activity's ViewModelStore so it outlives recomposition and
 * configuration changes.
 */
package com.example.gelir_gidertakip

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.gelir_gidertakip.ui.theme.GelirGiderTakipTheme
import com.example.gelir_gidertakip.viewmodel.FinansViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GelirGiderTakipTheme {
                viewModel<FinansViewModel>()
            }
        }
    }
}
