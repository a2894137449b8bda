/*
 * ORMLite DAO for ButtonStyle rows keyed by an Integer id. Besides the inherited CRUD methods, it
 * looks up a style by the string styleID column.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import sonic.dash.guide.db.tables.options.ButtonStyle;

public class ButtonStyleDAO extends BaseDaoImpl<ButtonStyle,Integer> {

    public ButtonStyleDAO(ConnectionSource connectionSource, Class<ButtonStyle> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public ButtonStyle getButtonStyle(String id) throws SQLException {
        // Looks up by the styleID column. Returns null when nothing matches.
        QueryBuilder<ButtonStyle, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("styleID", id);
        PreparedQuery<ButtonStyle> preparedQuery = queryBuilder.prepare();
        // queryForFirst keeps only the first match, so if several rows share a styleID the others
        // are ignored.
        return queryForFirst(preparedQuery);
    }
}
