/*
 * Tests the head-unit protocol pieces directly, below the screens: FrameBuffer cutting a byte
 * stream into frames, AccessoryReaderThread stopping at the stop marker, ProtocolTable's
 * timestamp, HudPacket's length check and DAControl's sync rule. Frames come from HeadUnit.frame,
 * and tests that use app objects call Host.start first.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.pasap.avn.asean.smartappcar.AppTest;
import com.zennolor.pasap.avn.asean.smartappcar.Host;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudState;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudPacket;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.ProtocolTable;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ProtocolRulesTest extends AppTest {

    @Test
    public void frameBufferJoinsASplitFrameAndSplitsTwoFrames() {
        // Five bytes cut the first frame short, so nextFrame must return null until the rest
        // arrives, then the whole frame, then null again.
        byte[] one = frame(0x4202, (byte) 0, (byte) 9);
        byte[] two = frame(0x4301);
        FrameBuffer buffer = new FrameBuffer();
        buffer.append(Arrays.copyOfRange(one, 0, 5));
        assertNull(buffer.nextFrame());
        buffer.append(Arrays.copyOfRange(one, 5, one.length));
        assertArrayEquals(one, buffer.nextFrame());
        assertNull(buffer.nextFrame());

        byte[] both = new byte[one.length + two.length];
        System.arraycopy(one, 0, both, 0, one.length);
        System.arraycopy(two, 0, both, one.length, two.length);
        // Two frames in one append come out one per call, in order.
        buffer.append(both);
        assertArrayEquals(one, buffer.nextFrame());
        assertArrayEquals(two, buffer.nextFrame());
        assertNull(buffer.nextFrame());
    }

    @Test
    public void frameBufferWaitsForAWholePayload() {
        byte[] inner = frame(0x4301);
        // The outer payload holds a whole inner frame plus two zero bytes from copyOf, so stopping
        // at the inner frame's bytes would hand out the wrong frame.
        byte[] outer = frame(0x4202, Arrays.copyOf(inner, inner.length + 2));
        FrameBuffer buffer = new FrameBuffer();
        buffer.append(Arrays.copyOfRange(outer, 0, 16));
        assertNull("a frame inside an unfinished payload is none", buffer.nextFrame());
        buffer.append(Arrays.copyOfRange(outer, 16, outer.length));
        assertArrayEquals(outer, buffer.nextFrame());
    }

    @Test
    public void theAccessoryReaderHandsOnFramesUntilTheStopFrameOrTheEnd() throws Exception {
        Host.start();
        byte[] one = frame(0x4301);
        assertEquals(1, read(one).size());
        // The stop marker between two frames ends reading, so only the first is handed on and the
        // frame after it is dropped.
        List<byte[]> handed = read(one, new UsbAccessoryApi().stopMarker, frame(0x4302));
        assertEquals(1, handed.size());
        assertArrayEquals(one, handed.get(0));
    }

    /** Runs the accessory reader over a stream of these bytes and returns the frames it hands on. */
    private static List<byte[]> read(byte[]... frames) throws Exception {
        File stream = File.createTempFile("accessory", null);
        try (FileOutputStream out = new FileOutputStream(stream)) {
            for (byte[] frame : frames) {
                out.write(frame);
            }
        }
        UsbAccessoryApi api = new UsbAccessoryApi();
        List<byte[]> handed = new ArrayList<>();
        // Every frame the reader hands on is collected here; all fields are set before the reader
        // runs.
        api.dataListener = handed::add;
        api.input = new FileInputStream(stream);
        api.connected = true;
        // run is called directly, not start, so reading happens on this thread and the list is
        // complete when it returns.
        new AccessoryReaderThread(api).run();
        return handed;
    }

    @Test
    public void theTimestampCarriesTheHourOfTheDay() {
        TimeZone zone = TimeZone.getDefault();
        try {
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // Offset that makes local time 18 o'clock: for UTC hour 22, floorMod(18 - 22, 24) =
            // 20, which is above 14 and becomes 20 - 24 = -4, and 22 - 4 = 18; offsets stay within
            // -9 to 14.
            int offset = Math.floorMod(18 - utcHour, 24);
            // A zone where it is 18 o'clock now.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
            // The hour is the short at byte 6 of the encoded timestamp; 19 is allowed in case the
            // hour turns between reading UTC and encoding.
            short hour = ByteBuffer.wrap(ProtocolTable.encodeTimestamp()).getShort(6);
            assertTrue("hour " + hour, hour == 18 || hour == 19);
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void hudPacketParsesOnlyAFrameWhoseLengthMatches() {
        byte[] good = frame(0x4202, (byte) 0, (byte) 9);
        HudPacket packet = new HudPacket(good);
        assertEquals(0x4202, packet.getCommand());
        assertArrayEquals(new byte[] {0, 9}, packet.getPayload());
        // Serializing the same command and payload must give back the exact frame bytes.
        assertArrayEquals(good, new HudPacket((short) 0x4202, new byte[] {0, 9}).serialize());

        byte[] longer = Arrays.copyOf(good, good.length + 1);
        // One byte too many or too few leaves the command at 0.
        assertEquals(0, new HudPacket(longer).getCommand());
        assertEquals(0, new HudPacket(Arrays.copyOf(good, good.length - 1)).getCommand());
    }

    @Test
    public void syncNeedsTheAreaTheConfigThePositionAndTheVolume() throws Exception {
        Host.start();
        DAControl control = new DAControl();
        control.disconnect();
        HudState state = DAUtil.getHudState();
        // Each runnable breaks one field of an otherwise complete state: zero area height or
        // width, or -1 for config, x, y or volume.
        Runnable[] gaps = {
            () -> state.setAreaHeight((short) 0),
            () -> state.setAreaWidth((short) 0),
            () -> state.setConfigValue((short) -1),
            () -> state.setAreaX((short) -1),
            () -> state.setAreaY((short) -1),
            () -> state.setVolume((short) -1),
        };
        for (Runnable gap : gaps) {
            complete(state);
            gap.run();
            // synced is reset before each check so a true left from before cannot pass; every gap
            // must keep it false.
            control.synced = false;
            control.checkSyncState();
            assertEquals(false, control.synced);
        }
        complete(state);
        // With all six fields valid the check must sync and set the status to 100; synced is
        // already false from the last loop pass.
        control.checkSyncState();
        assertEquals(true, control.synced);
        assertEquals(100, DAUtil.getEbtStatus());
    }

    /**
     * Valid values for all six fields: config 0x0200, area at 0, 0 sized 800 by 480, and volume
     * 20.
     */
    private static void complete(HudState state) {
        state.setConfigValue((short) 0x0200);
        state.setAreaX((short) 0);
        state.setAreaY((short) 0);
        state.setAreaWidth((short) 800);
        state.setAreaHeight((short) 480);
        state.setVolume((short) 20);
    }
}
