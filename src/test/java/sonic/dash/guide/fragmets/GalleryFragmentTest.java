/*
 * Robolectric test of the gallery screen. It opens the "gallery" screen, waits for the image
 * loader to fill the preview with the first picture, and then taps the third thumbnail. Loading
 * runs on the loader's own threads and delivers on the main thread, so the helper alternates
 * between idling the main looper and sleeping until a new drawable is in place.
 */
package sonic.dash.guide.fragmets;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sonic.dash.guide.R;
import sonic.dash.guide.activities.ScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** Waits until the image loader has put a drawable other than old into the preview. */
    private static Drawable waitForNewImage(ImageView preview, Drawable old) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about 10 s, and returns null, which the caller's
        // assertNotNull turns into a failure.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A drawable is accepted only when no load is still pending for the view, so a picture
            // set while a newer one is on its way is not taken as the result.
            if (preview.getDrawable() != null && preview.getDrawable() != old
                    && ImageLoader.getInstance().getLoadingUriForView(preview) == null) {
                return preview.getDrawable();
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void pickedThumbnailReplacesThePreview() throws Exception {
        ScreenActivity activity = ListFragmentTest.open("gallery");
        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        ImageView preview = (ImageView) activity.findViewById(R.id.galleryPreview);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        // The "gallery" screen has three images. The gallery tab in PagerFragmentTest has two.
        assertEquals(3, gallery.getAdapter().getCount());
        Drawable first = waitForNewImage(preview, null);
        assertNotNull(first);

        // Position 2 with id 2 is the third thumbnail.
        gallery.performItemClick(null, 2, 2);
        // The preview now loads the third image, "player", of the screen.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(preview).startsWith("drawable://" + R.drawable.player + "_"));
        assertNotNull(waitForNewImage(preview, first));
    }
}
