/*
 * Drives the real FinansViewModel under Robolectric against the in-process Firebase Auth and
 * Firestore, which deliver every change synchronously, so each test reads the state right after a
 * call. The activity is built first and the view model taken from its store, and only then does
 * init sign in anonymously. Tests check account switching, the default categories and profile
 * written for a new user, and transaction ordering and editing. They also check category
 * archiving, profile edits and that nothing changes after logout. Auth and Firestore are
 * process-wide singletons, so @After signs out and tears the activity down.
 */
package com.example.gelir_gidertakip

import androidx.lifecycle.ViewModelProvider
import com.example.gelir_gidertakip.model.Transaction
import com.example.gelir_gidertakip.model.UserProfile
import com.example.gelir_gidertakip.viewmodel.FinansViewModel
import com.example.gelir_gidertakip.viewmodel.MainState
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinansViewModelTest {
    private val auth = Firebase.auth
    /**
     * setup() moves the activity through create, start, resume and visible before any view model
     * lookup.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * Uses the activity's store and the default key, so this is the same instance that viewModel()
     * in MainActivity obtains.
     */
    private val viewModel = ViewModelProvider(controller.get())[FinansViewModel::class.java]
    /**
     * A getter, so every read gives the current state value, not the one at construction.
     */
    private val state get() = viewModel.state.value

    /**
     * Runs after the property initializers, so the view model already exists when this sign-in
     * notifies the auth listeners.
     */
    init {
        auth.signInAnonymously()
    }

    @After
    fun signOut() {
        // Signing out and destroying the activity keeps this test's user and view model from
        // reaching the next test; stored documents stay, but each test gets a new random uid.
        auth.signOut()
        controller.pause().stop().destroy()
    }

    /**
     * Path built by hand so a test can write into an account's transactions without going through
     * the view model.
     */
    private fun transactionsOf(uid: String) = Firebase.firestore.collection("artifacts").document("YOUR_APP_ID")
        .collection("users").document(uid).collection("transactions")

    @Test
    fun followsTheSignedInAccount() {
        val first = auth.currentUser!!
        assertTrue(state.isAuthenticated)
        assertSame(first, state.user)
        viewModel.addTransaction(Transaction(amount = 5.0, date = "2026-01-01"))
        assertEquals(1, state.transactions.size)

        // A second anonymous sign-in replaces the user with one that has a new uid, and the state
        // must follow it.
        auth.signInAnonymously()
        assertNotEquals(first.uid, state.user!!.uid)
        assertSame(auth.currentUser, state.user)
        // A write into the previous account's collection must not show up, and the new account
        // starts with no transactions.
        transactionsOf(first.uid).add(Transaction(amount = 6.0, date = "2026-01-02"))
        assertEquals(emptyList<Transaction>(), state.transactions)
    }

    @Test
    fun firstSignInSeedsDefaults() {
        // Values the view model is expected to write for a uid that has no stored categories or
        // profile yet.
        assertEquals(listOf("Satış Geliri", "Hakediş", "Diğer"), state.income)
        assertEquals(listOf("Malzeme", "İşçilik", "Yemek", "Yol", "Kira", "Diğer"), state.expense)
        assertEquals(UserProfile("Firma Adınız", ""), state.profile)
    }

    @Test
    fun addsUpdatesAndDeletesTransactionsNewestDateFirstExpenseBeforeIncome() {
        viewModel.addTransaction(Transaction(type = "income", amount = 100.0, date = "2026-01-05"))
        viewModel.addTransaction(Transaction(type = "expense", amount = 40.0, date = "2026-01-05"))
        viewModel.addTransaction(Transaction(type = "income", amount = 7.0, date = "2026-02-01"))
        // Expected order: the later date comes first, then the two entries that share a date, with
        // the expense (40.0) ahead of the income (100.0).
        assertEquals(listOf(7.0, 40.0, 100.0), state.transactions.map { it.amount })
        // Each saved transaction must come back with a non-empty id and a createdAt timestamp.
        assertTrue(state.transactions.all { it.id.isNotEmpty() && it.createdAt != null })

        val expense = state.transactions[1]
        // The copy keeps its id, so the update replaces that entry in place and the order stays
        // the same.
        viewModel.updateTransaction(expense.copy(amount = 45.0))
        assertEquals(listOf(7.0, 45.0, 100.0), state.transactions.map { it.amount })
        viewModel.deleteTransaction(expense.id)
        assertEquals(listOf(7.0, 100.0), state.transactions.map { it.amount })
    }

    @Test
    fun archivesCategoriesAndKeepsTheResetMonthOnProfileEdits() {
        // Arguments are active income, active expense, archived income and archived expense, in
        // the order the assertion below reads them back.
        viewModel.updateCategories(listOf("Hakediş"), listOf("Yol"), listOf("Satış Geliri", "Diğer"), listOf("Kira"))
        assertEquals(listOf(listOf("Hakediş"), listOf("Yol"), listOf("Satış Geliri", "Diğer"), listOf("Kira")),
            listOf(state.income, state.expense, state.archivedIncome, state.archivedExpense))

        viewModel.updateProfile("Firma", "logo", "2026-11")
        // Leaving out the third argument must keep the reset month set by the previous call
        // instead of clearing it.
        viewModel.updateProfile("Yeni Firma", "logo")
        assertEquals(UserProfile("Yeni Firma", "logo", "2026-11"), state.profile)
    }

    @Test
    fun logoutSignsOutAndLaterWritesAreSkipped() {
        val uid = auth.currentUser!!.uid
        viewModel.logout()
        // Logout must reset the whole state, user and profile included, to MainState().
        assertEquals(MainState(), state)

        // With no user signed in each write must do nothing, and a direct store write must not
        // reach the state either.
        viewModel.addTransaction(Transaction(date = "2026-01-01"))
        viewModel.updateTransaction(Transaction(id = "x"))
        viewModel.deleteTransaction("x")
        viewModel.updateCategories(listOf("A"), listOf("B"), emptyList(), emptyList())
        viewModel.updateProfile("Firma", "")
        transactionsOf(uid).add(Transaction(date = "2026-01-01"))
        assertEquals(MainState(), state)
    }
}
