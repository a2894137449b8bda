/*
 * ORMLite DAO for TabItemContent rows. It lists all of them, or only those linked to one tab
 * through the tab column.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.elements.TabItemContent;

public class TabContentDAO extends BaseDaoImpl<TabItemContent, Integer> {
    public TabContentDAO(ConnectionSource connectionSource, Class<TabItemContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<TabItemContent> getAllTabContents() throws SQLException {
        return  queryForAll();
    }

    /**
     * Filters with LIKE, using the tab id as a pattern without wildcards. Id 4 matches a tab value
     * of 4 only, not 14 or 40. No match gives an empty list.
     */
    public List<TabItemContent> getTabItemContents(int idTab) throws SQLException {
        QueryBuilder<TabItemContent, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("tab",idTab);
        PreparedQuery<TabItemContent> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }
}
