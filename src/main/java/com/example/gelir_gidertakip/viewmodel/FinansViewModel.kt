/*
 * Keeps one user's finance data in a single state flow for the UI by following three Firestore
 * locations under artifacts/appId/users/uid: the transactions collection, and the categories and
 * profile documents in settings. An auth state listener registered at construction decides when to
 * detach and reattach the three snapshot listeners. Each snapshot callback merges only its own
 * fields into MainState. Write methods look up the signed-in uid on each call and send changes to
 * Firestore without touching state, so the UI sees a change only when the matching listener
 * delivers the new snapshot. logout and onCleared detach the listeners so that callbacks stop
 * writing into state after the user or the ViewModel is gone.
 */
package com.example.gelir_gidertakip.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.gelir_gidertakip.model.Categories
import com.example.gelir_gidertakip.model.Transaction
import com.example.gelir_gidertakip.model.UserProfile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FinansViewModel : ViewModel() {
    /**
     * Every callback changes this through update and copy, so each listener changes only its own
     * fields and leaves the others as they are.
     */
    private val _state = MutableStateFlow(MainState())
    val state: StateFlow<MainState> = _state.asStateFlow()

    private val auth = Firebase.auth
    private val db = Firebase.firestore
    private val appId = "YOUR_APP_ID"

    /**
     * Handles are kept so the listeners can be detached when the signed-in user changes, on logout
     * and in onCleared.
     */
    private var transactionsListener: ListenerRegistration? = null
    private var categoriesListener: ListenerRegistration? = null
    private var profileListener: ListenerRegistration? = null

    /**
     * Uid whose documents the listeners currently follow; it is null when nobody is signed in.
     */
    private var currentUid: String? = null
    /**
     * Stored so onCleared can unregister the same instance; it is assigned inside checkUser during
     * init.
     */
    private lateinit var authListener: FirebaseAuth.AuthStateListener

    init {
        checkUser()
    }

    private fun checkUser() {
        // Firebase calls this once on registration and again on each sign-in state change.
        auth.addAuthStateListener(FirebaseAuth.AuthStateListener { authValue ->
            val user = authValue.currentUser
            // The same uid means only the user object changed, so the listeners stay attached; a
            // different uid, including null to a user or a user to null, forces a full reset.
            if (user?.uid != currentUid) {
                currentUid = user?.uid
                // Eski dinleyicileri temizle
                transactionsListener?.remove()
                categoriesListener?.remove()
                profileListener?.remove()

                // State'i resetle (yanlış kullanıcı verisini temizle)
                _state.value = MainState(
                    user = user,
                    isAuthenticated = user != null
                )

                if (user != null) {
                    observeData(user.uid)
                }
            } else {
                // Sadece user objesini güncelle (aynı kullanıcı)
                _state.update { it.copy(user = user) }
            }
        }.also { authListener = it })
    }

    /**
     * Overwrites the three handle fields, so the previous listeners must already be removed, as
     * checkUser does before calling this.
     */
    private fun observeData(uid: String) {
        // 1. Dinle: İşlemler
        transactionsListener = db.collection("artifacts").document(appId)
            .collection("users").document(uid).collection("transactions")
            .addSnapshotListener { snapshot, _ ->
                val list = snapshot?.documents?.mapNotNull {
                    // The document id is not among the stored fields, so it is copied in for later
                    // update and delete calls.
                    it.toObject(Transaction::class.java)?.copy(id = it.id)
                }?.sortedWith(
                    compareByDescending<Transaction> { it.date }
                        .thenByDescending { it.type == "expense" }
                        .thenByDescending { it.createdAt?.seconds ?: 0L }
                ) ?: emptyList()
                // The list is ordered by newest date first; on the same date expenses come before
                // incomes because true sorts above false when descending, then by later createdAt,
                // with a missing createdAt counted as 0 so it goes last; a null snapshot gives an
                // empty list.
                _state.update { it.copy(transactions = list) }
            }
        // 2. Dinle: Kategoriler
        categoriesListener = db.collection("artifacts").document(appId)
            .collection("users").document(uid).collection("settings").document("categories")
            .addSnapshotListener { snapshot, e ->
                if (e != null) return@addSnapshotListener
                // Dokumanı güvenli şekilde al
                val data = snapshot?.toObject(Categories::class.java)
                // A missing document decodes to null; writing the defaults then fires this
                // listener again with data, so they reach state on that next callback.
                if (data != null) {
                    _state.update {
                        it.copy(
                            income = data.income,
                            expense = data.expense,
                            archivedIncome = data.archivedIncome,
                            archivedExpense = data.archivedExpense
                        )
                    }
                } else {
                    val defaultIncomes = listOf("Satış Geliri", "Hakediş", "Diğer")
                    val defaultExpenses = listOf("Malzeme", "İşçilik", "Yemek", "Yol", "Kira", "Diğer")
                    updateCategories(defaultIncomes, defaultExpenses, emptyList(), emptyList())
                }
            }
        // 3. Dinle: Profil
        profileListener = db.collection("artifacts").document(appId)
            .collection("users").document(uid).collection("settings").document("profile")
            .addSnapshotListener { snapshot, e ->
                if (e != null) return@addSnapshotListener
                val data = snapshot?.toObject(UserProfile::class.java)
                if (data != null) {
                    _state.update { it.copy(profile = data) }
                } else {
                    // The fallback name is the auth display name when one is set, and
                    // lastResetMonth comes from updateProfile's default.
                    val initialName = auth.currentUser?.displayName ?: "Firma Adınız"
                    updateProfile(initialName, "")
                }
            }
    }

    fun addTransaction(transaction: Transaction) {
        // The uid is read at call time, and the call does nothing when nobody is signed in.
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            // add lets Firestore generate the document id, and the transactions listener then
            // shows the new entry.
            db.collection("artifacts").document(appId)
                .collection("users").document(uid).collection("transactions")
                .add(transaction)
        }
    }

    /**
     * Replaces the whole categories document, so callers must pass all four lists, including the
     * unchanged ones.
     */
    fun updateCategories(income: List<String>, expense: List<String>, archivedIncome: List<String>, archivedExpense: List<String>) {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            db.collection("artifacts").document(appId)
                .collection("users").document(uid).collection("settings").document("categories")
                .set(Categories(income, expense, archivedIncome, archivedExpense))
        }
    }

    /**
     * The default is evaluated at call time from the current state, so leaving it out keeps the
     * loaded month; the document is overwritten with all three fields.
     */
    fun updateProfile(name: String, logo: String, lastResetMonth: String = _state.value.profile.lastResetMonth) {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            db.collection("artifacts").document(appId)
                .collection("users").document(uid).collection("settings").document("profile")
                .set(UserProfile(name, logo, lastResetMonth))
        }
    }

    /**
     * Deletes by the id that observeData copied from the document.
     */
    fun deleteTransaction(id: String) {
        val uid = auth.currentUser?.uid ?: return
        db.collection("artifacts").document(appId)
            .collection("users").document(uid).collection("transactions").document(id)
            .delete()
    }

    fun updateTransaction(transaction: Transaction) {
        val uid = auth.currentUser?.uid ?: return
        // set overwrites the document named by transaction.id, so the id has to come from a loaded
        // transaction.
        db.collection("artifacts").document(appId)
            .collection("users").document(uid).collection("transactions").document(transaction.id)
            .set(transaction)
    }

    fun logout() {
        auth.signOut()
        // Once currentUid is cleared, a later auth callback with no user matches it and only takes
        // the same-user branch.
        currentUid = null
        _state.value = MainState(
            user = null,
            isAuthenticated = false
        )
        // Stops the listeners from following the signed-out user's documents.
        transactionsListener?.remove()
        categoriesListener?.remove()
        profileListener?.remove()
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering the auth listener keeps it from attaching Firestore listeners after the
        // ViewModel is cleared.
        auth.removeAuthStateListener(authListener)
        transactionsListener?.remove()
        categoriesListener?.remove()
        profileListener?.remove()
    }
}
