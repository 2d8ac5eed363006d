// Stand-in for Anko's startActivity extension: starts T with the pairs as extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // A Parcelable that is not Serializable throws here; Anko accepts Parcelable extras.
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Extra $key has unsupported type ${value.javaClass.name}")
        }
    }
    startActivity(intent)
}
