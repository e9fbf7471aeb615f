package nl.rendalio.bluetooth;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A blind as the app talks to it: the BluetoothDevice, the firmware read from its advert, whether
 * ConnectionManager has it connected, and the listeners that ConnectionManager calls on the main
 * thread: each notification (onResponse), each connect or disconnect (onConnect) and each failed
 * request (onError, one listener, null removes it).
 */
public class Device {
    private final BluetoothDevice bluetoothDevice;
    private final String firmwareCode;
    private final String firmwareVersion;
    private boolean connected;
    private final List<Function1<byte[], Unit>> responseListeners = new ArrayList<>();
    private final List<Function1<Boolean, Unit>> connectListeners = new ArrayList<>();
    @Nullable
    private Function1<Integer, Unit> errorListener;

    public Device(BluetoothDevice bluetoothDevice, String firmwareCode, String firmwareVersion) {
        this.bluetoothDevice = bluetoothDevice;
        this.firmwareCode = firmwareCode;
        this.firmwareVersion = firmwareVersion;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /** The advertised name, or null when unknown or not permitted. */
    @Nullable
    public String getName() {
        try {
            return bluetoothDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isConnected() {
        return connected;
    }

    public void onResponse(Function1<byte[], Unit> listener) {
        responseListeners.add(listener);
    }

    public void removeResponse(Function1<byte[], Unit> listener) {
        responseListeners.remove(listener);
    }

    public void onConnect(Function1<Boolean, Unit> listener) {
        connectListeners.add(listener);
    }

    public void removeConnect(Function1<Boolean, Unit> listener) {
        connectListeners.remove(listener);
    }

    public void onError(@Nullable Function1<Integer, Unit> listener) {
        errorListener = listener;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        for (Function1<Boolean, Unit> listener : new ArrayList<>(connectListeners)) {
            listener.invoke(connected);
        }
    }

    public void response(byte[] value) {
        for (Function1<byte[], Unit> listener : new ArrayList<>(responseListeners)) {
            listener.invoke(value);
        }
    }

    public void error(int code) {
        if (errorListener != null) {
            errorListener.invoke(code);
        }
    }
}
