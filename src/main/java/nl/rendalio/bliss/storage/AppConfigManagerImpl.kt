/*
 * AppConfigManager backed by the injected PrefManager; it declares no further members.
 */
package nl.rendalio.bliss.storage

import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.AppConfigManager
import nl.rendalio.bliss.domain.managers.PrefManager

class AppConfigManagerImpl @Inject constructor(private val prefManager: PrefManager) : AppConfigManager
