/*
 * Runs MediaPlayerController once for each comma-separated URL in the urls system property under
 * Robolectric. For each URL it prints a line when the listener fires and another with the
 * controller's prepared state.
 */
package com.anythink.expressad.foundation.player;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Example: mvn -q test -Dtest=PlayerExample -Durls=a.mp4,http://localhost/b.mp4, */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    @Test
    public void run() {
        // The -1 limit keeps empty entries, so a trailing comma, as in the example, yields an
        // empty URL. Without the property, only a.mp4 is tried.
        for (String url : System.getProperty("urls", "a.mp4").split(",", -1)) {
            // Empty URLs get no media info, so they run prepare on a data source the shadow has no
            // entry for.
            if (!url.isEmpty()) {
                // The device's part: it finds this URL playable.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
            }
            MediaPlayerController controller = new MediaPlayerController();
            controller.setPreparedListener(mp -> System.out.println("'" + url + "' ready"));
            controller.prepare(new MediaPlayer(), url);
            // Idling lets the posted preparation finish, so the "ready" line prints before the
            // "prepared=" line.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("'" + url + "' prepared=" + controller.isPrepared());
        }
    }
}
