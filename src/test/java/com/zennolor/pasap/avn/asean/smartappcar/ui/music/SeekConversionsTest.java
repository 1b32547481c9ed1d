/*
 * Checks that MusicPlayer's seek conversions, position to percent and percent to milliseconds,
 * both come out in whole seconds.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import static org.junit.Assert.assertEquals;

import com.zennolor.pasap.avn.asean.smartappcar.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The music seek bar works in whole seconds both ways. */
public class SeekConversionsTest extends AppTest {

    @Test
    public void percentAndMillisecondsUseWholeSeconds() {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class).get();
        assertEquals(47, player.calcPercent(95500, 200000));
        assertEquals(100, player.calcPercent(200000, 200000));
        // 37 percent of 245.7 seconds comes back as exactly 90 whole seconds, that is 90000
        // milliseconds.
        assertEquals(90000, player.percentToMillis(37, 245700));
        assertEquals(0, player.percentToMillis(0, 245700));
    }
}
