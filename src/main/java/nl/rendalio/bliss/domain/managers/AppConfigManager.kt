package nl.rendalio.bliss.domain.managers

/**
 * The app-wide settings the server hands out at start (see GetAppConfigInteractor). No member of it
 * is called yet.
 */
interface AppConfigManager
