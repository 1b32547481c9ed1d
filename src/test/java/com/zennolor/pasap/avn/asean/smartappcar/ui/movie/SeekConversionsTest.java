package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import static org.junit.Assert.assertEquals;

import com.zennolor.pasap.avn.asean.smartappcar.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The movie seek bar turns a percent into whole seconds of the duration. */
public class SeekConversionsTest extends AppTest {

    @Test
    public void percentBecomesWholeSeconds() {
        MoviePlayer player = Robolectric.buildActivity(MoviePlayer.class).get();
        // 125700 ms counts as 125 whole seconds: 50% is 62.5 s, kept as 62 s, and 100% drops the
        // 700 ms.
        assertEquals(62000, player.percentToMillis(50, 125700));
        assertEquals(125000, player.percentToMillis(100, 125700));
    }
}
