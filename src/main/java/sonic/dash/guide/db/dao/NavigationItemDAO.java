/*
 * ORMLite DAO for NavigationItem rows keyed by Integer, adding one query that returns every row.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.elements.NavigationItem;

public class NavigationItemDAO extends BaseDaoImpl<NavigationItem, Integer> {

    public NavigationItemDAO(ConnectionSource connectionSource, Class<NavigationItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<NavigationItem> getAllNavigationItems() throws SQLException {
        // Returns an empty list, not null, when the table has no rows.
        return  queryForAll();
    }



}
