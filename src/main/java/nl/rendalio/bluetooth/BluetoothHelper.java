package nl.rendalio.bluetooth;

import android.bluetooth.BluetoothAdapter;

/** Looks up blinds by MAC address on the default adapter. */
public class BluetoothHelper {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /** The device with this address, with no firmware known; throws on an invalid address. */
    public Device getDevice(String mac) {
        return new Device(adapter.getRemoteDevice(mac.toUpperCase(java.util.Locale.US)), "", "");
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }
}
