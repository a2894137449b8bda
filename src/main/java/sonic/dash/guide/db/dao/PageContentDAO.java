/*
 * ORMLite DAO for PageContent rows. It lists all of them, or only those tied to one screen through
 * the screen column.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.elements.PageContent;

public class PageContentDAO extends BaseDaoImpl<PageContent, Integer> {
    public PageContentDAO(ConnectionSource connectionSource, Class<PageContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries
    public List<PageContent> getAllPageContents() throws SQLException {
        return  queryForAll();
    }

    /**
     * Uses LIKE with the screen id as a pattern that has no wildcards. A row matches only when its
     * screen value equals the id as text, so 3 matches 3 but not 30. An empty list means no row
     * matched.
     */
    public List<PageContent> getPageContents(int idScreen) throws SQLException {
        QueryBuilder<PageContent, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("screen", idScreen);
        PreparedQuery<PageContent> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);

    }



}
