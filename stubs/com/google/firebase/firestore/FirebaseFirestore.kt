// Stands in for Cloud Firestore: documents live in memory, keyed by their path, and every write
// reaches the snapshot listeners of that document and of its collection at once.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.TreeMap
import java.util.UUID

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServerTimestamp

fun interface EventListener<T> {
    fun onEvent(value: T?, error: Exception?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestore internal constructor() {
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val listeners = mutableListOf<Pair<String, () -> Unit>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun snapshot(path: String) = DocumentSnapshot(path.substringAfterLast('/'), documents[path])

    internal fun documentsIn(collectionPath: String) =
        documents.keys.filter { it.substringBeforeLast('/') == collectionPath }.map { snapshot(it) }

    /**
     * Notifies listeners synchronously before returning, unlike Cloud Firestore, which delivers
     * snapshots asynchronously.
     */
    internal fun write(path: String, fields: Map<String, Any?>?) {
        if (fields == null) documents.remove(path) else documents[path] = fields
        val collectionPath = path.substringBeforeLast('/')
        listeners.filter { it.first == path || it.first == collectionPath }
            .forEach { if (it in listeners) it.second() }
    }

    internal fun listen(path: String, onChange: () -> Unit): ListenerRegistration {
        val entry = path to onChange
        listeners += entry
        onChange()
        return ListenerRegistration { listeners.remove(entry) }
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(db, "$path/$documentPath")

    /**
     * Returns the DocumentReference itself, where Cloud Firestore's add returns a Task.
     */
    fun add(data: Any) = document(UUID.randomUUID().toString().replace("-", "")).also { it.set(data) }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) =
        db.listen(path) { listener.onEvent(QuerySnapshot(db.documentsIn(path)), null) }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    val id: String
        get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(db, "$path/$collectionPath")

    fun set(data: Any) = db.write(path, fieldsOf(data))

    fun delete() = db.write(path, null)

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) =
        db.listen(path) { listener.onEvent(db.snapshot(path), null) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { stored ->
        valueType.getDeclaredConstructor().newInstance().also { obj ->
            storedFields(valueType).filter { it.name in stored }.forEach { it.set(obj, stored[it.name]) }
        }
    }
}

private fun storedFields(type: Class<*>) =
    type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

private fun fieldsOf(data: Any) = storedFields(data.javaClass).associate { field ->
    val value = field.get(data)
    field.name to when {
        // Fills a null @ServerTimestamp field with local time at write; Cloud Firestore sets
        // server time, and its local snapshots show null until then.
        value == null && field.isAnnotationPresent(ServerTimestamp::class.java) -> Timestamp.now()
        value is List<*> -> value.toList()
        else -> value
    }
}
