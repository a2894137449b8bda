/*
 * Reads every screen from the database and, if there is at least one, starts ScreenActivity with
 * the first screen's string id under "id_screen". The database helper comes from HelperFactory,
 * which only returns a stored helper, so setHelper must have run earlier in the process.
 */
package sonic.dash.guide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.screens.Screen;

/**
 * Start of the app: opens the catalog's first screen in ScreenActivity and finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            List<Screen> screens = HelperFactory.getHelper().getScreenDao().getAllScreens();
            if (!screens.isEmpty()) {
                Intent intent = new Intent(this, ScreenActivity.class);
                intent.putExtra("id_screen", screens.get(0).getScreenId());
                startActivity(intent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This runs after the try as well, so an empty catalog or a SQLException also closes the
        // launcher, with nothing opened.
        finish();
    }
}
