/*
 * Wraps the adapter Gson would use for every type: read parses the whole JSON value into a tree,
 * takes the value of its data member when it is an object that has one, and decodes that value
 * with the usual adapter. TokenAuthenticator registers this factory so the refresh answer is
 * unwrapped too.
 */
package nl.rendalio.bliss.network.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** The server wraps each answer as {"data": ...}: this reads what is inside. Writing is unchanged. */
class ItemTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the delegate is the next adapter in line and
        // the wrapping does not recurse endlessly.
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // nullSafe turns a JSON null into null without calling read.
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                var element = elementAdapter.read(reader)
                // Example: {"data":{"name":"A"}} is decoded as {"name":"A"}, while an array, or an
                // object without a data member, is decoded as it stands. Nested fields pass
                // through this factory as well, so a nested object with a data member is unwrapped
                // in the same way.
                if (element.isJsonObject && element.asJsonObject.has(DATA)) {
                    element = element.asJsonObject.get(DATA)
                }
                return delegate.fromJsonTree(element)
            }
        }.nullSafe()
    }

    companion object {
        const val DATA = "data"
    }
}
