package com.lorvomex.bluetooth.ble.sensor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.lorvomex.bluetooth.ble.service.BluetoothGattExecutor;

import java.util.UUID;

/**
 * Sensor bound to one GATT service: names its characteristics, turns notification on or off,
 * writes to it and parses what it sends back. Its actions run through BluetoothGattExecutor.
 */
@SuppressLint("NewApi")
public abstract class TiSensor<T> {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public abstract String getName();

    public abstract String getServiceUUID();

    public abstract String getWriteUUID();

    public abstract String getReadUUID();

    public abstract String getNotifyUUID();

    public abstract String getDataString();

    public abstract T getData();

    public abstract BluetoothGattExecutor.ServiceAction[] enable(boolean yes);

    public abstract BluetoothGattExecutor.ServiceAction update();

    public abstract T parse(BluetoothGattCharacteristic characteristic);

    private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, String uuid) {
        BluetoothGattService service = gatt.getService(UUID.fromString(getServiceUUID()));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    /**
     * Turns notification of the notify characteristic on or off and writes its client
     * configuration descriptor; waits for onDescriptorWrite. Moves on at once when the service
     * lacks the characteristic or the write can't start.
     */
    protected BluetoothGattExecutor.ServiceAction notify(final boolean yes) {
        return new BluetoothGattExecutor.ServiceAction() {
            @Override
            public boolean execute(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = getCharacteristic(gatt, getNotifyUUID());
                if (c == null || !gatt.setCharacteristicNotification(c, yes)) {
                    return true;
                }
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    return true;
                }
                d.setValue(yes ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return !gatt.writeDescriptor(d);
            }
        };
    }

    /**
     * Writes data to the characteristic uuid of this sensor's service; waits for
     * onCharacteristicWrite. Moves on at once when there is no such characteristic or the write
     * can't start.
     */
    protected BluetoothGattExecutor.ServiceAction write(final String uuid, final byte[] data) {
        return new BluetoothGattExecutor.ServiceAction() {
            @Override
            public boolean execute(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = getCharacteristic(gatt, uuid);
                if (c == null) {
                    return true;
                }
                c.setValue(data);
                return !gatt.writeCharacteristic(c);
            }
        };
    }
}
