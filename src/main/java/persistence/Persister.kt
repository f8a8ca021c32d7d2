package persistence

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Key-value store of the app on SharedPreferences. Strings are kept as they are, so screens that
 * read the same preferences directly see plain values; any other value is kept as Gson JSON.
 */
class Persister(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) {

    fun save(key: String, value: Any) {
        val stored = value as? String ?: gson.toJson(value)
        sharedPreferences.edit().putString(key, stored).apply()
    }

    /** The value saved under [key], or null when there is none or it does not read as [type]. */
    fun <T> get(key: String, type: Class<T>): T? {
        val stored = sharedPreferences.getString(key, null) ?: return null
        @Suppress("UNCHECKED_CAST")
        if (type == String::class.java) return stored as T
        return try {
            gson.fromJson(stored, type)
        } catch (e: RuntimeException) {
            null
        }
    }

    fun <T> getList(key: String, type: Class<T>): List<T>? {
        val stored = sharedPreferences.getString(key, null) ?: return null
        return try {
            gson.fromJson<List<T>>(stored, TypeToken.getParameterized(List::class.java, type).type)
        } catch (e: RuntimeException) {
            null
        }
    }

    fun delete(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }
}
