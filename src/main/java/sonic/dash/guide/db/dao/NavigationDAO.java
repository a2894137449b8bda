/*
 * ORMLite DAO for Navigation rows keyed by Integer, with one query that returns every row.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.screens.Navigation;

public class NavigationDAO extends BaseDaoImpl<Navigation, Integer> {

    public NavigationDAO(ConnectionSource connectionSource, Class<Navigation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<Navigation> getAllNavigations() throws SQLException {
        // Returns an empty list, not null, when the table has no rows.
        return  queryForAll();
    }
}
