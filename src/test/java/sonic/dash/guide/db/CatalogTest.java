/*
 * Robolectric tests of the catalogue database, which is seeded when the app first starts. All
 * reads go through the DAOs of HelperFactory's DatabaseHelper. The tests check the screen and tab
 * counts, the migration flag and the seeded 50 coins. They also check that a text lookup falls
 * back from the device language to the default text and then to the key itself, and that a
 * navigation item without a title keeps none.
 */
package sonic.dash.guide.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.elements.NavigationItem;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.sharedpreferences.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void catalogLoadsOnFirstStart() throws Exception {
        DatabaseHelper helper = HelperFactory.getHelper();
        List<Screen> screens = helper.getScreenDao().getAllScreens();
        // There are four screens, and getAllScreens returns home first. Home has 10 tabs, and the
        // "pager" screen has 8, which matches the 8 tab titles PagerFragmentTest expects.
        assertEquals(4, screens.size());
        assertEquals("home", screens.get(0).getScreenId());
        assertEquals(10, helper.getTabItemDao().getTabsFromScreen(screens.get(0).getId()).size());
        Screen pager = helper.getScreenDao().getScreen("pager");
        assertEquals("viewPager", pager.getType());
        assertEquals(8, helper.getTabItemDao().getTabsFromScreen(pager.getId()).size());
        assertEquals(2, helper.getTabItemDao().getTab("tab_list").getItems().size());
        // tab_html costs 100 coins, twice the 50 seeded below, which is what keeps it locked in
        // PagerFragmentTest.
        assertEquals(100, helper.getTabItemDao().getTab("tab_html").getPrice());
    }

    @Test
    public void migrationAndCoinSeedRanAtStart() {
        SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isDBUpdated());
        // The 50 coins are also the balance the purchase tests start from.
        assertEquals(50, prefs.getCoins());
    }

    @Test
    public void textFallsBackFromLanguageToDefaultToKey() throws Exception {
        Locale saved = Locale.getDefault();
        // The lookup follows Locale.getDefault(), so the test switches the JVM-wide default to
        // French.
        Locale.setDefault(Locale.FRENCH);
        try {
            DatabaseHelper helper = HelperFactory.getHelper();
            assertEquals("Guide Dash", helper.getScreenDao().getScreen("home").getTitle().getText());
            // Text option 1 has a French row, so that row is returned. The pager description has
            // none and falls back to the default text. An unknown key comes back as the key string
            // itself.
            assertEquals("Tout pour courir plus vite.", helper.getTextOptionsDao().getTextOptions(1).getText().getText());
            assertEquals("One tab per topic", helper.getScreenDao().getScreen("pager").getDescription().getText());
            assertEquals("no_such_key", helper.getTextDAO().getText("no_such_key").getText());
        } finally {
            // The default locale is JVM-wide, so restoring it in finally keeps French out of later
            // tests, even when an assertion fails.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void navigationItemWithoutTitleHasNone() throws Exception {
        DatabaseHelper helper = HelperFactory.getHelper();
        helper.getNavigationItemDao().create(new NavigationItem(null, "home"));
        // Reading get(0) assumes the new item is the first row returned.
        assertNull(helper.getNavigationItemDao().getAllNavigationItems().get(0).getTitle());
    }
}
