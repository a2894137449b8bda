/*
 * Starts the app the same way the system would: LauncherActivity is built, the intent it fires is
 * taken, and ScreenActivity is built from that intent. The home screen's text is then printed and
 * the window is drawn to a PNG. The qualifiers fix the screen at 360 by 860 dp, which sets the
 * bitmap size. Native graphics mode makes draw produce real pixels instead of an empty image.
 */
package sonic.dash.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sonic.dash.guide.activities.LauncherActivity;
import sonic.dash.guide.activities.ScreenActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example: starts the app from its launcher as Android would, prints the home screen and
 * writes target/start-screen.png. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h860dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Keeps the image loader from fetching pictures over the network during the run.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The intent the launcher started carries the extras that ScreenActivity needs to pick its
        // screen.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper so the list and text are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
        System.out.println("Description: " + ((TextView) activity.findViewById(R.id.textDescription)).getText());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.screenRecyclerView);
        // getChildCount counts only the rows laid out on this 860 dp screen, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView lock = (TextView) row.findViewById(R.id.listItemLock);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.listItemName)).getText()
                    + (lock.getVisibility() == View.VISIBLE ? " (" + lock.getText() + ")" : ""));
        }

        View decor = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates the target folder if it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
