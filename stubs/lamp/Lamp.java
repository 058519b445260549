package lamp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the BLE lamp, a device that is not rebuilt: it plays the lamp on Robolectric's
 * Bluetooth shadows. Once made it is in range (a scan for its UART service 0000a032-... finds it);
 * it accepts the app's connection and offers that service with write characteristic 0000a040-...,
 * read 0000a041-... and notify 0000a042-... (with its 00002902 descriptor); it hands back the
 * last frame the app wrote, sends notifications, and can drop the connection or hold its replies.
 */
public class Lamp {

    public static final String ADDRESS = "00:11:22:33:44:55";

    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(uuid("a032"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("a040"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("a042"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattDescriptor config = new BluetoothGattDescriptor(uuid("2902"),
            BluetoothGattDescriptor.PERMISSION_WRITE);
    private BluetoothGattCallback app;

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Switches the phone's Bluetooth on and puts the lamp in range, advertising its service. */
    public Lamp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        device = adapter.getRemoteDevice(ADDRESS);
        service.addCharacteristic(write);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("a041"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        notify.addDescriptor(config);
        service.addCharacteristic(notify);
        // Advertising data: one AD structure, the complete list of 16-bit service UUIDs.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, new byte[] {3, 3, 0x32, (byte) 0xa0}));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, record, -50, 0));
    }

    /** The app's connection to the lamp, or null while the app has opened none. */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** Accepts the app's connection, or comes back in range after drop(). */
    public void accept() {
        shadowOf(gatt()).addDiscoverableService(service);
        shadowOf(gatt()).allowCharacteristicNotification(notify);
        shadowOf(gatt()).notifyConnection(ADDRESS);
    }

    /** Goes out of range: the connection drops, and a write held by hold() is never answered. */
    public void drop() {
        release();
        shadowOf(gatt()).notifyDisconnection(ADDRESS);
    }

    /** Takes the app's writes from now on but holds its replies until answer(). */
    public void hold() {
        app = shadowOf(gatt()).getGattCallback();
        shadowOf(gatt()).setGattCallback(new BluetoothGattCallback() {
        });
    }

    /** Ends hold() and answers the write it holds; later writes are answered at once. */
    public void answer() {
        release();
        shadowOf(gatt()).getGattCallback().onCharacteristicWrite(gatt(), write, BluetoothGatt.GATT_SUCCESS);
    }

    private void release() {
        if (app != null) {
            shadowOf(gatt()).setGattCallback(app);
            app = null;
        }
    }

    /** Whether the app has switched notification on (its 00002902 descriptor). */
    public boolean notifying() {
        return Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
    }

    /** The last bytes the app wrote to the lamp, or null if none. */
    public byte[] frame() {
        return shadowOf(gatt()).getLatestWrittenBytes();
    }

    /** Sends value to the app as a notification of 0000a042-..., also while hold() holds replies. */
    public void send(byte[] value) {
        notify.setValue(value);
        (app != null ? app : shadowOf(gatt()).getGattCallback()).onCharacteristicChanged(gatt(), notify, value);
    }
}
