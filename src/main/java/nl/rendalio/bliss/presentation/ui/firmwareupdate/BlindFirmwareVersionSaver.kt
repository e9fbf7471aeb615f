/*
 * Records a finished firmware upload for one blind by storing the new version and code on the
 * blind, then passing the MAC, version and code to the view model's update interactor. Either
 * outcome is logged to tracking, sets the blind's status and moves the view model on to the next
 * blind, so a failed backend call does not stop the queue.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus

internal class BlindFirmwareVersionSaver(
    private val blind: Blind,
    private val firmwareVersion: String,
    private val firmwareCode: String,
    private val model: BlindFirmwareUpdateViewModel
) {
    suspend operator fun invoke() {
        // Leading zeros are dropped only for the copy kept on the blind, so "0102" becomes "102";
        // the interactor receives the string unchanged.
        val version = firmwareVersion.trimStart('0')
        blind.softwareVersion.currentFirmwareVersion = version
        blind.softwareVersion.currentFirmwareCode = firmwareCode
        // The interactor takes its input through properties, so these assignments must come before
        // the call below.
        model.updateFirmwareVersionInteractor.macAddress = blind.mac
        model.updateFirmwareVersionInteractor.currentFirmwareVersion = firmwareVersion
        model.updateFirmwareVersionInteractor.currentFirmwareCode = firmwareCode
        val result = model.updateFirmwareVersionInteractor()
        when (result) {
            is Success -> {
                model.trackingManager.logFirmwareUpdateFlow("success", blind)
                model.changeProgressOfBlind(blind, BlindProgress.COMPLETED)
                model.changeStatusOfBlind(blind, SynchronizeBlindStatus.SUCCESS)
                model.continueWithNextBlind()
            }
            else -> {
                // On failure the blind's progress is left as it was; only success moves it to
                // COMPLETED.
                model.trackingManager.logFirmwareUpdateFlow("error", blind, "updatingBackendError")
                model.changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
                model.continueWithNextBlind()
            }
        }
    }
}
