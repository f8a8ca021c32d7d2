package io.dortatia.connect.data.error

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Thrown when a response carries an error object; its shape is the error body `{"error": {...}}`.
 * Read from JSON through [Adapter], as Gson cannot fill an exception's own fields reflectively.
 */
@JsonAdapter(ErrorDataModelException.Adapter::class)
class ErrorDataModelException(val error: ErrorDataModel) : RuntimeException(error.code) {

    class Adapter : JsonDeserializer<ErrorDataModelException> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ErrorDataModelException {
            val error = json.asJsonObject.get("error") ?: throw JsonParseException("No error object")
            return ErrorDataModelException(context.deserialize(error, ErrorDataModel::class.java))
        }
    }
}
