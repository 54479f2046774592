/*
 * Tests MediaPlayerController under Robolectric, where ShadowMediaPlayer decides for each data
 * source whether setDataSource succeeds (addMediaInfo) or throws (addException). Each test
 * registers its URL, calls prepare, then idles the main looper so the asynchronous preparation can
 * finish and the prepared listener can fire. Assertions come only after that idle.
 */
package com.anythink.expressad.foundation.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.media.MediaPlayer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest {

    /**
     * JUnit builds a new test instance for every test method, so the controller and calls never
     * carry state from one test to another.
     */
    private final MediaPlayerController controller = new MediaPlayerController();
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void preparesThePlayerOnTheUrlAndCallsTheListenerOnce() {
        addMediaInfo(toDataSource("a.mp4"), new MediaInfo());
        MediaPlayer player = new MediaPlayer();
        controller.setPreparedListener(calls::add);
        controller.prepare(player, "a.mp4");
        // Runs the pending main-looper tasks that finish preparation and invoke the listener.
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.isPrepared());
        assertSame(player, controller.getMediaPlayer());
        assertEquals(toDataSource("a.mp4"), shadowOf(player).getDataSource());
        assertEquals(List.of(player), calls);
    }

    @Test
    public void aListenerReplacedBeforePreparationEndsIsNotCalled() {
        addMediaInfo(toDataSource("a.mp4"), new MediaInfo());
        controller.setPreparedListener(mp -> calls.add("replaced"));
        controller.prepare(new MediaPlayer(), "a.mp4");
        // The listener is swapped after prepare but before the looper runs. The single expected
        // entry therefore shows that the controller reads its listener when preparation completes,
        // not when prepare is called.
        controller.setPreparedListener(calls::add);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(controller.getMediaPlayer()), calls);
    }

    @Test
    public void aRefusedUrlIsIgnoredAndNeverPrepared() {
        // ShadowMediaPlayer throws this IOException from setDataSource for bad.mp4. The test
        // expects prepare to absorb it rather than let it escape.
        addException(toDataSource("bad.mp4"), new IOException());
        controller.setPreparedListener(calls::add);
        controller.prepare(new MediaPlayer(), "bad.mp4");
        shadowOf(getMainLooper()).idle();
        assertFalse(controller.isPrepared());
        assertTrue(calls.isEmpty());
    }
}
