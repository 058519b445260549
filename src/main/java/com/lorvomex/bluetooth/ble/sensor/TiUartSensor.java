/*
 * Describes one GATT service by its fixed UUID strings and keeps a single byte array that both
 * directions share. update() writes that array to the write characteristic, parse() replaces it
 * with each received characteristic value, and setData() swaps it from outside. enable() schedules
 * only the action built by notify(yes), and getDataString() renders the current array as lowercase
 * hex.
 */
package com.lorvomex.bluetooth.ble.sensor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;

import com.lorvomex.bluetooth.ble.service.BluetoothGattExecutor;

public class TiUartSensor extends TiSensor<byte[]> {

    public static final String UUID_SERVICE = "0000a032-0000-1000-8000-00805f9b34fb";
    private static final String UUID_WRITE  = "0000a040-0000-1000-8000-00805f9b34fb";
    private static final String UUID_READ  = "0000a041-0000-1000-8000-00805f9b34fb";
    private static final String UUID_NOTIFY = "0000a042-0000-1000-8000-00805f9b34fb";

    /**
     * Payload that update() writes until setData() or parse() replaces it; since parse() stores
     * the received array here, the next update() after a received value writes those received
     * bytes back.
     */
    private byte[] data = new byte[] {41, 42, 43, 44, 45};

    @Override
    public String getName() {
        return "TiUartSensor";
    }

    @Override
    public String getServiceUUID() {
        return UUID_SERVICE;
    }

    @Override
    public String getWriteUUID() {
        return UUID_WRITE;
    }

    @Override
    public String getReadUUID() {
        return UUID_READ;
    }

    @Override
    public String getNotifyUUID() {
        return UUID_NOTIFY;
    }

    @Override
    public String getDataString() {
        byte[] data = getData();
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                // Two hex digits a byte, so 0x01,0x23 print as "0123" and 0x12,0x03 as "1203".
                stringBuilder.append(String.format("%02x", byteChar));
            }
            return stringBuilder.toString();
        }
        // A null or empty array yields null rather than an empty string, so callers must check for
        // null.
        return null;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public BluetoothGattExecutor.ServiceAction[] enable(boolean yes) {
        // A single action, the one built by notify(yes); nothing is read or written when enabling.
        return new BluetoothGattExecutor.ServiceAction[] {
                notify(yes)
        };
    }

    @Override
    public BluetoothGattExecutor.ServiceAction update() {
        return write(UUID_WRITE, data);
    }

    @SuppressLint("NewApi")
    @Override
    public byte[] parse(BluetoothGattCharacteristic characteristic) {
        // Assigning the field here is what makes getData(), getDataString() and the next update()
        // reflect the incoming value.
        data = characteristic.getValue();
        return data;
    }
}
