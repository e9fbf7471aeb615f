/*
 * Builds the networking stack as application-wide singletons through Hilt. Gson with custom type
 * and date handling feeds a Retrofit converter. An OkHttp client adds metadata and token
 * interceptors plus an authenticator. Retrofit combines the client, converters and base URL into
 * the Api implementation. Hilt resolves the order from parameter types, so each provider needs
 * only its inputs bound.
 */
package nl.rendalio.bliss.injection.modules

import android.os.Build

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import nl.rendalio.bliss.network.Api
import nl.rendalio.bliss.network.AuthTokenInterceptor
import nl.rendalio.bliss.network.MetaInterceptor
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.BufferedSourceConverterFactory
import nl.rendalio.bliss.network.util.DateDeserializer
import nl.rendalio.bliss.network.util.ItemTypeAdapterFactory
import nl.rendalio.bliss.repositories.AuthManager
import nl.rendalio.bliss.storage.TranslationManager

import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class RestModule {

    /**
     * Unscoped, so each injection gets a fresh instance; provideGson is a singleton and asks for
     * one only once.
     */
    @Provides
    fun provideTypeFactory(): ItemTypeAdapterFactory = ItemTypeAdapterFactory()

    @Provides
    fun provideDateDeserializer(): DateDeserializer = DateDeserializer()

    @Provides
    @Singleton
    fun provideGson(
        typeFactory: ItemTypeAdapterFactory,
        dateDeserializer: DateDeserializer
    ): Gson {
        // The first entry of DateDeserializer.DATE_FORMATS becomes Gson's default date pattern,
        // alongside the adapter registered for Date.
        return GsonBuilder()
            .registerTypeAdapterFactory(typeFactory)
            .registerTypeAdapter(Date::class.java, dateDeserializer)
            .setDateFormat(DateDeserializer.DATE_FORMATS[0])
            .create()
    }

    /** The server's address; the system property bliss.baseUrl points runs and tests elsewhere. */
    @Named("NAME_BASE_URL")
    @Provides
    fun provideBaseUrlString(): String {
        // Retrofit rejects a base URL whose path does not end in '/', so a property value without
        // one fails when the Retrofit singleton is built.
        return System.getProperty(BASE_URL_PROPERTY) ?: "https://service.example/"
    }

    @Provides
    @Singleton
    fun provideGsonConverter(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)

    @Provides
    @Singleton
    fun provideHttpClient(
        authManager: AuthManager,
        tokenAuthenticator: TokenAuthenticator,
        translationManager: TranslationManager
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        val phoneModel = Build.MODEL
        val environment = "production"
        val version = "2.0.1"
        val build = "328"
        val deviceName = phoneModel
        val metaInterceptor = MetaInterceptor(environment, version, build, deviceName)
        // Application interceptors run in the order added, so MetaInterceptor sees each request
        // before AuthTokenInterceptor; OkHttp calls the authenticator only on a 401 response.
        with(builder) {
            this.addInterceptor(metaInterceptor)
            this.addInterceptor(AuthTokenInterceptor(authManager, translationManager))
            this.authenticator(tokenAuthenticator)
        }

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        client: OkHttpClient,
        converter: Converter.Factory,
        @Named("NAME_BASE_URL") baseUrl: String
    ): Retrofit {
        // Retrofit tries converter factories in the order added; the Gson factory accepts any
        // type, so BufferedSourceConverterFactory must stay ahead of it to get a chance.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(BufferedSourceConverterFactory())
            .addConverterFactory(converter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit): Api = retrofit.create(Api::class.java)

    companion object {
        const val BASE_URL_PROPERTY = "bliss.baseUrl"
    }
}
