package nl.rendalio.bliss.network.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reads a date in any of the forms the server writes, tried in order. */
class DateDeserializer : JsonDeserializer<Date> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        val text = json.asString.replace(EXTRA_FRACTION_DIGITS, "\$1")
        for (format in DATE_FORMATS) {
            try {
                return SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .parse(text)!!
            } catch (e: ParseException) {
                // try the next format
            }
        }
        throw JsonParseException("Unparseable date: ${json.asString}")
    }

    companion object {
        /** Fraction digits past the milliseconds, as in a six-digit fraction: the pattern reads them as milliseconds. */
        val EXTRA_FRACTION_DIGITS = Regex("(\\.\\d{3})\\d+")

        val DATE_FORMATS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
        )
    }
}
