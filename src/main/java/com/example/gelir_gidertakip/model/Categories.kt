/*
 * Holds active and archived income and expense category name lists, all empty by default.
 */
package com.example.gelir_gidertakip.model

data class Categories(
    val income: List<String> = emptyList(),
    val expense: List<String> = emptyList(),
    val archivedIncome: List<String> = emptyList(),
    val archivedExpense: List<String> = emptyList()
)
