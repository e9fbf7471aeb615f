/*
 * Maps known server error messages to enum values through their string keys.
 */
package nl.rendalio.bliss.network.util

enum class HDErrorCode(val stringKey: String) {
    InvalidLogin("onboarding.invalidPasswordOrEmail"),
    ResetPassword("onboarding.resetPassword");

    companion object {
        /**
         * Returns the first entry whose key equals the message, or null for unknown messages.
         */
        fun fromStringKey(stringKey: String): HDErrorCode? =
                values().firstOrNull { it.stringKey == stringKey }
    }
}
