package com.lorvomex.btlife;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.util.Log;

import com.lorvomex.bluetooth.ble.sensor.TiUartSensor;
import com.lorvomex.bluetooth.ble.service.BluetoothGattExecutor;

import java.util.Collections;

/**
 * The application: finds the lamp by a BLE scan for its UART service, connects, enables its
 * notification and sends each screen's command frames to it through the executor.
 */
@SuppressLint("NewApi")
public class SmartBT extends Application {

    private static final String TAG = "SmartBT";

    private final TiUartSensor sensor = new TiUartSensor();
    private final BluetoothGattExecutor executor = new BluetoothGattExecutor() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            Log.i(TAG, connected ? "connected" : "disconnected");
            if (connected) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            enable(sensor, true);
            execute(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            sensor.parse(characteristic);
            Log.i(TAG, "received " + sensor.getDataString());
            super.onCharacteristicChanged(gatt, characteristic);
        }
    };
    private BluetoothGatt gatt;
    private volatile boolean connected;

    /**
     * Scans for the lamp's UART service and connects to the first lamp found. The connection is
     * made with autoConnect, so the lamp is connected again whenever it comes back in range.
     */
    public void find() {
        final BluetoothLeScanner scanner =
                ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
        if (gatt != null || scanner == null) {
            Log.w(TAG, gatt != null ? "lamp found already" : "Bluetooth is off");
            return;
        }
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(TiUartSensor.UUID_SERVICE)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                scanner.stopScan(this);
                if (gatt == null) {
                    Log.i(TAG, "lamp found: " + result.getDevice().getAddress());
                    gatt = result.getDevice().connectGatt(SmartBT.this, true, executor);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends one command frame to the lamp; while no lamp is connected it sends nothing.
     */
    public void commandsendBytes(byte[] frame) {
        if (!connected) {
            Log.w(TAG, "not connected, frame dropped");
            return;
        }
        sensor.setData(frame);
        executor.update(sensor);
        executor.execute(gatt);
    }
}
