/*
 * ORMLite DAO for TabItem rows. Besides a full listing, it finds one tab by its string idTabItem.
 * It also lists rows by the screen column, or by the tab_item column of this same table.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.elements.TabItem;

public class TabItemDAO extends BaseDaoImpl<TabItem, Integer> {
    public TabItemDAO(ConnectionSource connectionSource, Class<TabItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<TabItem> getAllTabItems() throws SQLException {
        return  queryForAll();
    }

    /**
     * Equality lookup on idTabItem. Returns null when the id is absent, and only the first row
     * when it is duplicated.
     */
    public TabItem getTab(String TabId) throws SQLException {
        QueryBuilder<TabItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("idTabItem", TabId);
        PreparedQuery<TabItem> preparedQuery = queryBuilder.prepare();
        return queryForFirst(preparedQuery);
    }

    /**
     * LIKE without wildcards, so the screen value must equal the id as text: 5 matches 5 but not
     * 15.
     */
    public List<TabItem> getTabsFromScreen(int idScreen) throws SQLException {
        QueryBuilder<TabItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("screen", idScreen);
        PreparedQuery<TabItem> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }


    /**
     * Same LIKE matching as getTabsFromScreen, applied to the tab_item column of TabItem rows.
     */
    public List<TabItem> getItemsFromTab(int idTab) throws SQLException {
        QueryBuilder<TabItem, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("tab_item", idTab);
        PreparedQuery<TabItem> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
