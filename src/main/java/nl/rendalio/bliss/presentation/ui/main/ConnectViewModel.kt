package nl.rendalio.bliss.presentation.ui.main

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bluetooth.connection.ConnectionManager

/** Holds what a screen needs to make MultiConnectViewModel.DeviceConnections of its own. */
@HiltViewModel
class ConnectViewModel @Inject constructor(
    val connectionManager: ConnectionManager,
    val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor
) : ViewModel()
