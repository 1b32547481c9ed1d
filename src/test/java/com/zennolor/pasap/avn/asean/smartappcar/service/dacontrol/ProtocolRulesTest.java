package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolor.pasap.avn.asean.smartappcar.AppTest;
import com.zennolor.pasap.avn.asean.smartappcar.Host;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.DAControlService2;
import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudPacket;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import org.junit.Test;

import java.util.Arrays;

public class ProtocolRulesTest extends AppTest {

    @Test
    public void frameBufferJoinsASplitFrameAndSplitsTwoFrames() {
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
        buffer.append(both);
        assertArrayEquals(one, buffer.nextFrame());
        assertArrayEquals(two, buffer.nextFrame());
        assertNull(buffer.nextFrame());
    }

    @Test
    public void hudPacketParsesOnlyAFrameWhoseLengthMatches() {
        byte[] good = frame(0x4202, (byte) 0, (byte) 9);
        HudPacket packet = new HudPacket(good);
        assertEquals(0x4202, packet.getCommand());
        assertArrayEquals(new byte[] {0, 9}, packet.getPayload());
        assertArrayEquals(good, new HudPacket((short) 0x4202, new byte[] {0, 9}).serialize());

        byte[] longer = Arrays.copyOf(good, good.length + 1);
        assertEquals(0, new HudPacket(longer).getCommand());
        assertEquals(0, new HudPacket(Arrays.copyOf(good, good.length - 1)).getCommand());
    }

    @Test
    public void syncNeedsTheAreaTheConfigThePositionAndTheVolume() throws Exception {
        Host.start();
        DAControl control = new DAControl();
        control.disconnect();
        DAControlService2 state = DAUtil.getControlService();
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
            control.synced = false;
            control.checkSyncState();
            assertEquals(false, control.synced);
        }
        complete(state);
        control.checkSyncState();
        assertEquals(true, control.synced);
        assertEquals(100, DAUtil.getEbtStatus());
    }

    private static void complete(DAControlService2 state) {
        state.setConfigValue((short) 0x0200);
        state.setAreaX((short) 0);
        state.setAreaY((short) 0);
        state.setAreaWidth((short) 800);
        state.setAreaHeight((short) 480);
        state.setVolume((short) 20);
    }
}
