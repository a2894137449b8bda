/*
 * Owns the app's single SQLite file through ORMLite. On first open it creates thirteen entity
 * tables and fills them from a bundled JSON catalog; on a version change it drops them all and
 * repeats that. A DAO for each entity is built lazily on the shared connection source and cached
 * in a field until close() discards it. clear() empties every table but keeps the schema, and the
 * catalog is not loaded again until the tables are recreated.
 */
package sonic.dash.guide.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Iterator;

import sonic.dash.guide.db.dao.ButtonStyleDAO;
import sonic.dash.guide.db.dao.GlobalOptionsDAO;
import sonic.dash.guide.db.dao.ImageDAO;
import sonic.dash.guide.db.dao.NavigationDAO;
import sonic.dash.guide.db.dao.NavigationItemDAO;
import sonic.dash.guide.db.dao.PageContentDAO;
import sonic.dash.guide.db.dao.ScreenDAO;
import sonic.dash.guide.db.dao.SoundDAO;
import sonic.dash.guide.db.dao.TabContentDAO;
import sonic.dash.guide.db.dao.TabItemDAO;
import sonic.dash.guide.db.dao.TextDAO;
import sonic.dash.guide.db.dao.TextOptionsDAO;
import sonic.dash.guide.db.dao.VideoDAO;
import sonic.dash.guide.db.tables.elements.NavigationItem;
import sonic.dash.guide.db.tables.elements.PageContent;
import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.elements.TabItemContent;
import sonic.dash.guide.db.tables.items.Image;
import sonic.dash.guide.db.tables.items.Sound;
import sonic.dash.guide.db.tables.items.Text;
import sonic.dash.guide.db.tables.items.Video;
import sonic.dash.guide.db.tables.options.ButtonStyle;
import sonic.dash.guide.db.tables.options.GlobalOptions;
import sonic.dash.guide.db.tables.options.TextOptions;
import sonic.dash.guide.db.tables.screens.Navigation;
import sonic.dash.guide.db.tables.screens.Screen;

/**
 * The Android open-helper base decides when onCreate and onUpgrade run, by comparing
 * DATABASE_VERSION with the version stored in the database file.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    //Name
    private static final String DATABASE_NAME = "database.db";

    //version
    private static final int DATABASE_VERSION = 1;

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    //catalog asset: table name to rows of column to value
    private static final String CATALOG_FILE = "catalog.json";

    /**
     * Kept so loadCatalog can open the asset from inside onCreate, which is given no context of
     * its own.
     */
    private final Context context;

    /**
     * Lazily created DAOs, one per entity. A null field means the DAO is not built yet or was
     * discarded by close().
     */
    private TabItemDAO tabDao = null;
    private PageContentDAO contentDao = null;
    private NavigationDAO navigationDao = null;
    private NavigationItemDAO navigationItemDao = null;
    private ScreenDAO screenDao = null;
    private SoundDAO soundDao = null;
    private TabContentDAO tabContentDao = null;
    private TextOptionsDAO textOptionsDao = null;
    private VideoDAO videoDao = null;
    private ImageDAO imageDao = null;
    private GlobalOptionsDAO globalOptionsDao = null;
    private ButtonStyleDAO buttonStyleDAO = null;
    private TextDAO textDAO = null;

    /**
     * Passing a null cursor factory uses the default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file has no schema yet. The tables are created before
     * loadCatalog because the catalog inserts address them by name. A java.sql.SQLException from
     * table creation is logged and rethrown unchecked, so the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            //create all tables here
            TableUtils.createTable(connectionSource, Sound.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, PageContent.class);
            TableUtils.createTable(connectionSource, Navigation.class);
            TableUtils.createTable(connectionSource, NavigationItem.class);
            TableUtils.createTable(connectionSource, Screen.class);
            TableUtils.createTable(connectionSource, TextOptions.class);
            TableUtils.createTable(connectionSource, GlobalOptions.class);
            TableUtils.createTable(connectionSource, TabItem.class);
            TableUtils.createTable(connectionSource, TabItemContent.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, ButtonStyle.class);
            TableUtils.createTable(connectionSource, Text.class);
            // Inserts through the raw SQLiteDatabase handed to onCreate. A failed insert throws
            // Android's unchecked SQLException, which the catch for java.sql.SQLException does not
            // handle, so that exception propagates too.
            loadCatalog(sqLiteDatabase);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }

    }

    /**
     * Inserts the rows of the catalog asset into the tables just created. Each value is passed as
     * a parameter.
     */
    private void loadCatalog(SQLiteDatabase sqLiteDatabase) {
        try {
            // The whole asset is read into memory in 4 KB chunks and decoded as UTF-8 before
            // parsing, since JSONObject needs the complete text.
            InputStream in = context.getAssets().open(CATALOG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; otherwise the n bytes just read are
            // appended.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Each top-level key is a table name mapped to an array of row objects whose keys are
            // column names. A missing asset, malformed JSON, a table value that is not an array,
            // or a row that is not an object all end in a RuntimeException.
            JSONObject tables = new JSONObject(out.toString("UTF-8"));
            Iterator<String> names = tables.keys();
            while (names.hasNext()) {
                String table = names.next();
                JSONArray rows = tables.getJSONArray(table);
                // An empty array inserts nothing for that table.
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    Iterator<String> columns = row.keys();
                    while (columns.hasNext()) {
                        String key = columns.next();
                        Object value = row.get(key);
                        // Quoted, since a column such as Text's "default" is an SQL keyword.
                        String column = "\"" + key + "\"";
                        // Booleans go in as booleans and numbers as longs, so 2.7 is stored as 2.
                        // Anything else goes in as its string form, so a nested object is stored
                        // as its JSON text.
                        if (value instanceof Boolean) {
                            values.put(column, (Boolean) value);
                        } else if (value instanceof Number) {
                            values.put(column, ((Number) value).longValue());
                        } else {
                            values.put(column, value.toString());
                        }
                    }
                    // No null-column hack is given, so each row object needs at least one key; an
                    // empty insert would throw.
                    sqLiteDatabase.insertOrThrow(table, null, values);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "error loading " + CATALOG_FILE);
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops all thirteen tables, ignoring any that do not exist, then calls onCreate, which
     * recreates them and reloads the catalog. Every stored row is lost, whatever oldVer and newVer
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            TableUtils.dropTable(connectionSource, TabItem.class, true);
            TableUtils.dropTable(connectionSource, PageContent.class, true);
            TableUtils.dropTable(connectionSource, Navigation.class, true);
            TableUtils.dropTable(connectionSource, NavigationItem.class, true);
            TableUtils.dropTable(connectionSource, Screen.class, true);
            TableUtils.dropTable(connectionSource, Sound.class, true);
            TableUtils.dropTable(connectionSource, TabItemContent.class, true);
            TableUtils.dropTable(connectionSource, TextOptions.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptions.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, ButtonStyle.class, true);
            TableUtils.dropTable(connectionSource, Text.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }

    /**
     * Each DAO getter builds its DAO on the first call and returns the cached instance after that,
     * until close() sets the field back to null.
     */
    public ButtonStyleDAO getButtonStyleDao() throws SQLException {
        if (buttonStyleDAO == null) {
            buttonStyleDAO = new ButtonStyleDAO(getConnectionSource(), ButtonStyle.class);
        }
        return buttonStyleDAO;
    }

    public TabItemDAO getTabItemDao() throws SQLException {
        if (tabDao == null) {
            tabDao = new TabItemDAO(getConnectionSource(), TabItem.class);
        }
        return tabDao;
    }

    public PageContentDAO getPageContentDao() throws SQLException {
        if (contentDao == null) {
            contentDao = new PageContentDAO(getConnectionSource(), PageContent.class);
        }
        return contentDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDao == null) {
            globalOptionsDao = new GlobalOptionsDAO(getConnectionSource(), GlobalOptions.class);
        }
        return globalOptionsDao;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDao == null) {
            navigationDao = new NavigationDAO(getConnectionSource(), Navigation.class);
        }
        return navigationDao;
    }

    public NavigationItemDAO getNavigationItemDao() throws SQLException {
        if (navigationItemDao == null) {
            navigationItemDao = new NavigationItemDAO(getConnectionSource(), NavigationItem.class);
        }
        return navigationItemDao;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDao == null) {
            screenDao = new ScreenDAO(getConnectionSource(), Screen.class);
        }
        return screenDao;
    }

    public SoundDAO getSoundDao() throws SQLException {
        if (soundDao == null) {
            soundDao = new SoundDAO(getConnectionSource(), Sound.class);
        }
        return soundDao;
    }

    public TabContentDAO getTabContentsDao() throws SQLException {
        if (tabContentDao == null) {
            tabContentDao = new TabContentDAO(getConnectionSource(), TabItemContent.class);
        }
        return tabContentDao;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDao == null) {
            textOptionsDao = new TextOptionsDAO(getConnectionSource(), TextOptions.class);
        }
        return textOptionsDao;
    }

    public VideoDAO getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = new VideoDAO(getConnectionSource(), Video.class);
        }
        return videoDao;
    }

    public ImageDAO getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = new ImageDAO(getConnectionSource(), Image.class);
        }
        return imageDao;
    }

    public TextDAO getTextDAO() throws SQLException {
        if (textDAO == null) {
            textDAO = new TextDAO(getConnectionSource(), Text.class);
        }
        return textDAO;
    }

    /**
     * Closes the connection first, then drops every cached DAO. The next getter call then builds a
     * new DAO instead of reusing one constructed on the closed connection source.
     */
    @Override
    public void close() {
        super.close();
        tabDao = null;
        tabContentDao = null;
        contentDao = null;
        globalOptionsDao = null;
        navigationDao = null;
        navigationItemDao = null;
        screenDao = null;
        soundDao = null;
        textOptionsDao = null;
        videoDao = null;
        imageDao = null;
        buttonStyleDAO = null;
        textDAO = null;
    }

    /**
     * Deletes every row from all thirteen tables while keeping the schema, using the inherited
     * connectionSource field. The catalog rows go too and are not reloaded, because only onCreate
     * calls loadCatalog, either directly or through onUpgrade.
     */
    public void clear() {
        try {
            //clear all tables here
            TableUtils.clearTable(connectionSource, Sound.class);
            TableUtils.clearTable(connectionSource, Video.class);
            TableUtils.clearTable(connectionSource, PageContent.class);
            TableUtils.clearTable(connectionSource, Navigation.class);
            TableUtils.clearTable(connectionSource, NavigationItem.class);
            TableUtils.clearTable(connectionSource, Screen.class);
            TableUtils.clearTable(connectionSource, TextOptions.class);
            TableUtils.clearTable(connectionSource, GlobalOptions.class);
            TableUtils.clearTable(connectionSource, TabItem.class);
            TableUtils.clearTable(connectionSource, TabItemContent.class);
            TableUtils.clearTable(connectionSource, Image.class);
            TableUtils.clearTable(connectionSource, ButtonStyle.class);
            TableUtils.clearTable(connectionSource, Text.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }
}
