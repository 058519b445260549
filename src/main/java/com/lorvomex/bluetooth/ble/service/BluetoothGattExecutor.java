/*
 * Runs GATT operations one at a time. Sensors supply ServiceActions through update() and enable(),
 * which only append them to a FIFO queue; execute() then pops and runs them in order. An action
 * that returns false has started an operation whose result comes back through a callback, so it
 * stays in currentAction and further execute() calls return at once. The read, write,
 * descriptor-write and RSSI callbacks clear it whatever their status and call execute() to resume
 * the queue, and a disconnect empties the queue.
 */
package com.lorvomex.bluetooth.ble.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.lorvomex.bluetooth.ble.sensor.TiSensor;

import java.util.LinkedList;

@SuppressLint("NewApi")
public class BluetoothGattExecutor extends BluetoothGattCallback {

    private static final String TAG = "BluetoothGattExecutor";
    private static final boolean D = true;

    public interface ServiceAction {
        /**
         * No-op action that reports itself finished, so execute() passes straight over it.
         */
        static ServiceAction NULL = new ServiceAction() {
            @Override
            public boolean execute(BluetoothGatt gatt) {
                return true;
            }
        };
        /**
         * Returning true means the action is done and the next may run at once; false means it
         * waits for a callback that clears currentAction.
         */
        boolean execute(BluetoothGatt gatt);
    }

    private final LinkedList<ServiceAction> queue = new LinkedList<>();

    /**
     * Non-null only while an action waits for its callback; this is the gate that keeps execute()
     * from starting another one.
     */
    private volatile ServiceAction currentAction;

    public void update(TiSensor<?> sensor) {
        // Only enqueues; nothing runs until execute() is called.
        queue.add(sensor.update());
    }

    public void enable(TiSensor<?> sensor, boolean yes) {
        ServiceAction[] schedule = sensor.enable(yes);
        for (ServiceAction action : schedule) {
            queue.add(action);
        }
    }

    @SuppressLint("NewApi")
    public void execute(BluetoothGatt gatt) {
        if (D) Log.d(TAG, "currentAct1 = " + currentAction);
        if (D) Log.d(TAG, "gatt = " + gatt.toString());
        // While an action is pending, the call returns without running anything.
        if (currentAction == null) {
            boolean hasNext = queue.isEmpty() == false;
            while (hasNext) {
                currentAction = queue.pop();
                if (D) Log.d(TAG, "currentAct2 = " + currentAction);
                // Example: with queue [A returns true, B returns false, C], A runs and is cleared,
                // B runs and the loop breaks with B pending, and C runs only after B's callback
                // calls execute() again.
                if (currentAction.execute(gatt)) {
                    currentAction = null;
                    hasNext = queue.isEmpty() == false;
                } else {
                    break;
                }
            }
            if (D) Log.d(TAG, "currentAct2 = " + currentAction);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        currentAction = null;
        execute(gatt);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        currentAction = null;
        Log.w(TAG, "onCharacteristicWrite");
        execute(gatt);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Queued actions are dropped on disconnect, and so is the one waiting for its
            // callback, which will not come; work queued after reconnecting runs.
            queue.clear();
            currentAction = null;
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        currentAction = null;
        Log.w(TAG, "onCharacteristicRead");
        execute(gatt);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // A notification is no answer to the action waiting for its callback: the wait stays.
        Log.w(TAG, "onCharacteristicChanged");
        execute(gatt);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        currentAction = null;
        Log.w(TAG, "onReadRemoteRssi");
        execute(gatt);
    }
}
