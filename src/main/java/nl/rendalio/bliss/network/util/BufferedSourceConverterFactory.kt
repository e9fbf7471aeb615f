package nl.rendalio.bliss.network.util

import java.lang.reflect.Type
import okhttp3.ResponseBody
import okio.BufferedSource
import retrofit2.Converter
import retrofit2.Retrofit

/** Hands a BufferedSource answer over as the raw stream (files), ahead of Gson. */
class BufferedSourceConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == BufferedSource::class.java) Converter<ResponseBody, BufferedSource> { it.source() } else null
}
