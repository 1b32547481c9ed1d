/*
 * Runs the accessory protocol end to end against a simulated HeadUnit. Each test sends packets
 * with send(type, payload) and blocks in await(type) for the app's answer, whose payload it
 * compares. Packet types from the car are in the 0x41xx to 0x43xx range, and the app's answers in
 * the 0x01xx to 0x03xx range. Timeouts are driven by Host.pass rather than by real waiting.
 */
package com.zennolor.pasap.avn.asean.smartappcar;

import static com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit.shorts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.widget.SeekBar;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.HeadUnit;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.home.DAHome;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import org.junit.Test;


public class HeadUnitTest extends AppTest {

    @Test
    public void handshakeSyncsTheLinkAndOpensHome() throws Exception {
        startAgreed();
        HeadUnit car = HeadUnit.plugIn();
        // The handshake: the app answers 0x4101 with 0x0102 carrying 0x0200, then a 16-byte
        // 0x0101.
        car.send(0x4101, (byte) 2, (byte) 0);
        assertArrayEquals(shorts(0x0200), car.await(0x0102));
        assertEquals(16, car.await(0x0101).length);
        // Four shorts, 0, 0, 800 and 480, are answered with 0x0203. The 0x4202 volume of 20 that
        // follows completes the sync, after which home opens.
        car.send(0x4102, shorts(0, 0, 800, 480));
        car.await(0x0203);
        car.send(0x4202, shorts(20));
        until(() -> Host.top() instanceof DAHome);
        assertEquals(100, DAUtil.getEbtStatus());
    }

    @Test
    public void volumeGoesBothWays() throws Exception {
        HeadUnit car = syncedCar();
        SeekBar volume = Host.top().findViewById(R.id.volSeekBar);
        // Waits for the seek bar to show 20 before the car changes the volume.
        until(() -> volume.getProgress() == 20);
        car.send(0x4202, shorts(25));
        until(() -> volume.getProgress() == 25);
        volume.setProgress(30);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to make the
        // app send 0x0202 with 30.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertArrayEquals(shorts(30), car.await(0x0202));
    }

    @Test
    public void speedIsAcknowledgedAndLocksThePlayersAboveEight() throws Exception {
        HeadUnit car = syncedCar();
        Activity movie = openMedia(2);
        assertTrue(movie instanceof MoviePlayer);
        // Payload (10, 1, 7) is acknowledged with 0x0206 echoing 7, and the music button goes
        // disabled. Then (8, 1, 8) is echoed as 8 and the button is enabled again.
        car.send(0x4203, shorts(10, 1, 7));
        assertArrayEquals(shorts(7), car.await(0x0206));
        until(() -> !movie.findViewById(R.id.btnMvpMusic).isEnabled());
        car.send(0x4203, shorts(8, 1, 8));
        assertArrayEquals(shorts(8), car.await(0x0206));
        until(() -> movie.findViewById(R.id.btnMvpMusic).isEnabled());
    }

    @Test
    public void appLaunchAnswersByAppId() throws Exception {
        HeadUnit car = syncedCar();
        // The first short is echoed in 0x0207. App ids 2, 1 and 5 get statuses 0, 1 and 2, and the
        // first leaves home on top with nothing launched outside.
        car.send(0x4205, shorts(11, 2));
        assertArrayEquals(shorts(11, 0), car.await(0x0207));
        until(() -> Host.top() instanceof DAHome && Host.outside.isEmpty());
        car.send(0x4205, shorts(12, 1));
        assertArrayEquals(shorts(12, 1), car.await(0x0207));
        car.send(0x4205, shorts(13, 5));
        assertArrayEquals(shorts(13, 2), car.await(0x0207));
    }

    @Test
    public void mediaKeysMoveTheShownPlayerAndAreAnswered() throws Exception {
        String first = addPhoto("a.png");
        addPhoto("b.png");
        HeadUnit car = syncedCar();
        PhotoPlayer photos = (PhotoPlayer) openMedia(0);
        // Keys 87 and 88 are answered with status 0. The third key, a second 88, is answered with
        // 2, and the screen ends on the first photo.
        car.send(0x4206, key(21, 87));
        assertArrayEquals(shorts(21, 0), car.await(0x0208));
        car.send(0x4206, key(22, 88));
        assertArrayEquals(shorts(22, 0), car.await(0x0208));
        car.send(0x4206, key(23, 88));
        assertArrayEquals(shorts(23, 2), car.await(0x0208));
        assertTrue(first.endsWith(text(photos, R.id.photo_file_name) + ".png"));
    }

    static byte[] key(int request, int key) {
        // ByteBuffer is big-endian by default: a 2-byte request id, then a 4-byte key code, so
        // key(21, 87) is 00 15 00 00 00 57.
        return java.nio.ByteBuffer.allocate(6).putShort((short) request).putInt(key).array();
    }

    @Test
    public void statusChangesAreSentAndTheStopAndExitAreAnswered() throws Exception {
        HeadUnit car = syncedCar();
        // Status 1 follows the sync, and 2 follows the app leaving for the launcher.
        assertArrayEquals(shorts(1), car.await(0x0204));
        Host.home();
        assertArrayEquals(shorts(2), car.await(0x0204));
        car.send(0x4301);
        car.await(0x0301);
        assertTrue(DAUtil.getHudState().isConnected());
        Message exit = new Message();
        // Message 54 sent to the service makes the app send 0x0201 and then take the link down.
        exit.what = 54;
        ((BaseActivity) Host.top()).sendToService(exit);
        car.await(0x0201);
        until(() -> !HeadUnit.linkUp());
    }

    @Test
    public void anUnansweredPacketIsResentTwiceThenTheLinkRestarts() throws Exception {
        HeadUnit car = syncedCar();
        SeekBar volume = Host.top().findViewById(R.id.volSeekBar);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        car.await(0x0202);
        for (int resend = 0; resend < 2; resend++) {
            // Each 3100 ms of passed time with no answer brings one resend of the same 0x0202
            // payload.
            Host.pass(3100);
            assertArrayEquals(shorts(30), car.await(0x0202));
        }
        assertTrue(HeadUnit.linkUp());
        Host.pass(3100);
        until(() -> !HeadUnit.linkUp());
        // After two resends the third timeout restarts the link instead of resending, so no
        // further 0x0202 arrives.
        assertFalse(car.drain().contains(0x0202));
    }
}
