package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.zennolor.pasap.avn.asean.smartappcar.Host;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the car's head unit, a device at the far end of the USB accessory (not app code).
 * Robolectric's accessory is one plain file: the app's writes can be read back from it, but it
 * carries nothing to the app. So the head unit's frames, built to the protocol's layout ("$$", an
 * int length, a short id, the payload), reach the app where its accessory reader hands them on,
 * and the app's frames are read back from the file. Like the real unit it acknowledges the app's
 * status frames (0x0204 with 0x4204) as they come.
 */
public final class HeadUnit implements Runnable {
    private static final long WAIT_MS = 8000;

    private final UsbAccessory accessory = new UsbAccessory("Car", "Head unit", "Car display", "1.0", null, "1");
    private final File file;
    private long readOffset = 0;
    private final ByteBuffer pending = ByteBuffer.allocate(1 << 16);
    /** The app's frames read so far and not yet taken by await. */
    private final List<byte[]> received = new ArrayList<>();
    private volatile boolean plugged = true;

    private HeadUnit() throws IOException {
        file = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(),
                "usb-accessory-file");
        file.delete();
    }

    /**
     * Plugs the head unit in: the accessory appears, and when the app has asked for permission the
     * system's answer grants it, so the app opens the accessory and the link comes up.
     */
    public static HeadUnit plugIn() throws Exception {
        HeadUnit unit = new HeadUnit();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).setAttachedUsbAccessory(unit.accessory);
        UsbAccessoryApi api = usb();
        long end = System.nanoTime() + WAIT_MS * 1000000L;
        while (api.permissionIntent == null && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        api.permissionIntent.send(context, 0, new Intent()
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true)
                .putExtra(UsbManager.EXTRA_ACCESSORY, unit.accessory));
        Host.settle();
        if (!api.isConnected()) {
            throw new IllegalStateException("the app did not open the accessory");
        }
        new Thread(unit).start();
        return unit;
    }

    /** Whether the app has the accessory open. */
    public static boolean linkUp() {
        return usb().isConnected();
    }

    static UsbAccessoryApi usb() {
        return (UsbAccessoryApi) Host.running(DAControlService.class).daControl.transport.api;
    }

    /** Sends one frame to the app. */
    public void send(int id, byte... payload) {
        send(frame(id, payload));
    }

    /** Hands bytes to the app as its accessory reader hands them on. */
    public void send(byte[] bytes) {
        UsbAccessoryApi api = usb();
        synchronized (api) {
            api.frameBuffer.append(bytes);
            byte[] packet = api.frameBuffer.nextFrame();
            while (packet != null) {
                api.dataListener.onDataReceived(packet);
                packet = api.frameBuffer.nextFrame();
            }
        }
    }

    public static byte[] frame(int id, byte... payload) {
        return ByteBuffer.allocate(8 + payload.length).put((byte) '$').put((byte) '$')
                .putInt(8 + payload.length).putShort((short) id).put(payload).array();
    }

    public static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length);
        for (int value : values) {
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    /** Stops reading and answering, as the unit does when it is unplugged. */
    public void unplug() {
        plugged = false;
    }

    /** Reads the app's frames as they come and acknowledges its status frames. */
    @Override
    public void run() {
        try {
            while (plugged) {
                for (byte[] frame : readFrames()) {
                    if (ByteBuffer.wrap(frame).getShort(6) == 0x0204) {
                        send(0x4204);
                    }
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            plugged = false;
        }
    }

    /** Waits for the app's next frame with this id and returns its payload. */
    public byte[] await(int id) throws Exception {
        long end = System.nanoTime() + WAIT_MS * 1000000L;
        while (System.nanoTime() < end) {
            Host.pass(20);
            synchronized (received) {
                for (byte[] frame : received) {
                    if (ByteBuffer.wrap(frame).getShort(6) == (short) id) {
                        received.remove(frame);
                        return java.util.Arrays.copyOfRange(frame, 8, frame.length);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(String.format("no frame 0x%04x from the app", id));
    }

    /** The ids of the app's frames that came and were not awaited. */
    public List<Integer> drain() {
        List<Integer> ids = new ArrayList<>();
        synchronized (received) {
            for (byte[] frame : received) {
                ids.add(ByteBuffer.wrap(frame).getShort(6) & 0xffff);
            }
            received.clear();
        }
        return ids;
    }

    private List<byte[]> readFrames() throws IOException {
        List<byte[]> frames = new ArrayList<>();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(readOffset);
            byte[] chunk = new byte[(int) (in.length() - readOffset)];
            in.readFully(chunk);
            readOffset += chunk.length;
            pending.put(chunk);
        }
        pending.flip();
        while (pending.remaining() >= 8 && pending.getInt(pending.position() + 2) <= pending.remaining()) {
            byte[] frame = new byte[pending.getInt(pending.position() + 2)];
            pending.get(frame);
            frames.add(frame);
        }
        pending.compact();
        synchronized (received) {
            received.addAll(frames);
        }
        return frames;
    }

    /**
     * The head unit's side of the handshake in the given app state: its config, its display area
     * and its volume, after which the app counts the link as synced.
     */
    public void sync(int mode) throws Exception {
        send(0x4101, (byte) mode, (byte) 0);
        await(0x0102);
        await(0x0101);
        send(0x4102, shorts(0, 0, 800, 480));
        await(0x0203);
        send(0x4202, shorts(20));
    }
}
