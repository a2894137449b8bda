/*
 * Resolves Text rows by their textID. getText tries the row for the device language first, then
 * the row flagged as default, and finally builds a new Text object that is not saved. As a result,
 * getText never returns null.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Locale;

import sonic.dash.guide.db.tables.items.Text;

public class TextDAO extends BaseDaoImpl<Text, Integer> {
    public TextDAO(ConnectionSource connectionSource, Class<Text> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Both conditions must hold. Returns null when no row with this id carries the default flag.
     */
    public Text getDefaultText(String id) throws SQLException{
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("textID", id).and().like("default",true);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }

    /**
     * The language is matched with LIKE and no wildcards. SQLite's LIKE ignores ASCII case, so en
     * matches a stored en or EN but not en_US.
     */
    public Text getTextByLanguage(String id, String language) throws SQLException{
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("textID", id).and().like("language",language);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }

    /**
     * SQL errors are printed and treated as no match. Example: on a device set to German, de is
     * tried first. Without a de row the default row is used. Without either, the caller gets a
     * Text built from the id, with empty strings and false.
     */
    public Text getText(String id) {
        Text text = null;
        try {
            text = getTextByLanguage(id, Locale.getDefault().getLanguage());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (text == null) {
            try {
                text = getDefaultText(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (text == null) {
                text = new Text("", false, "", id);
            }
        }
        return text;
    }
}
