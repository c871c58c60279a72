// Stands in for the Firebase SDK's entry point: Firebase Auth and Cloud Firestore are not served here.
package com.google.firebase.ktx

object Firebase
