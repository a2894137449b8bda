/*
 * Plain JUnit test, with no Android runtime, of VideoUtils.isYoutubeLink. The check goes by the
 * link's host, accepting YouTube hosts with or without a scheme and in any letter case, and
 * rejecting null.
 */
package sonic.dash.guide.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoUtilsTest {

    @Test
    public void recognisesYoutubeHostsOnly() {
        assertTrue(VideoUtils.isYoutubeLink("https://www.youtube.com/watch?v=aqz-KE-bpKQ"));
        assertTrue(VideoUtils.isYoutubeLink("http://youtu.be/aqz-KE-bpKQ"));
        // No scheme and mixed case are still accepted.
        assertTrue(VideoUtils.isYoutubeLink("m.YouTube.com/watch?v=x"));
        assertFalse(VideoUtils.isYoutubeLink("https://download.blender.org/peach/BigBuckBunny_320x180.mp4"));
        // "youtube.com" in the path does not count, and neither does a host that merely ends in
        // "youtube.com".
        assertFalse(VideoUtils.isYoutubeLink("http://127.0.0.1/youtube.com/x.mp4"));
        assertFalse(VideoUtils.isYoutubeLink("https://notyoutube.com/watch?v=x"));
        assertFalse(VideoUtils.isYoutubeLink(null));
    }
}
