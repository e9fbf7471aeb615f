package nl.rendalio.bliss.models

import java.io.Serializable

data class User(
    val email: String = "",
    val firstName: String? = null,
    val surName: String? = null,
    val eulaVersion: Int? = null,
    val emailNotificationPreference: Boolean? = null,
    val consentVersion: Int? = null,
    val consentGiven: Boolean? = null,
    val country: String? = null,
    val dealer: Dealer? = null
) : Serializable

data class Dealer(
    val name: String = "",
    val code: String = "",
    val address: Address? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null
) : Serializable

data class Address(
    val streetName: String? = null,
    val postCode: String? = null,
    val cityName: String? = null
) : Serializable

/** A dealer's look: its name and its logos, one theme per style. */
data class DealerTheme(val name: String = "", val themes: List<Theme> = emptyList()) : Serializable

data class Theme(val logoUrl: String? = null, val darkLogoUrl: String? = null) : Serializable

data class Logo(val logoUrl: String?, val logoDarkUrl: String?) : Serializable

/** What the server tells every app at start; the app reads none of it yet. */
class AppConfig : Serializable

/** The tokens of a signed-in account. */
data class AuthTokens(val accessToken: String = "", val refreshToken: String = "")
