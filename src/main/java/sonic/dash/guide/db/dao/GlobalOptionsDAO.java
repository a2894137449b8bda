/*
 * ORMLite DAO for GlobalOptions rows keyed by Integer. It adds only a named wrapper over
 * queryForAll.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.options.GlobalOptions;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptions, Integer> {
    public GlobalOptionsDAO(ConnectionSource connectionSource, Class<GlobalOptions> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<GlobalOptions> getAllGlobalOptions() throws SQLException {
        // Loads every row into a list in one query. An empty table yields an empty list.
        return  queryForAll();
    }

}
