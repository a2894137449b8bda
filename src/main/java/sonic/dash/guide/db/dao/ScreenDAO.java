/*
 * ORMLite DAO for Screen rows. It provides a full listing and a single-row lookup by the string
 * idScreen column.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.screens.Screen;

public class ScreenDAO extends BaseDaoImpl<Screen, Integer> {
    public ScreenDAO(ConnectionSource connectionSource, Class<Screen> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries

    public List<Screen> getAllScreens() throws SQLException {
        // Reads the whole table in one query, giving an empty list when it has no rows.
        return  queryForAll();
    }

    /**
     * Matches with equality, unlike the LIKE filters in the other DAOs. When several rows share an
     * idScreen, only the first row the query returns is kept.
     */
    public Screen getScreen(String screenId) throws SQLException {
        // First row whose idScreen equals screenId, or null.
        QueryBuilder<Screen, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("idScreen", screenId);
        PreparedQuery<Screen> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }

}
