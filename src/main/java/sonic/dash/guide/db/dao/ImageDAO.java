/*
 * ORMLite DAO for Image rows. It lists all images, or filters them by the TabItem column or by the
 * Screen column.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.items.Image;

public class ImageDAO extends BaseDaoImpl<Image, Integer> {
    public ImageDAO(ConnectionSource connectionSource, Class<Image> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    //queries

    public List<Image> getAllImages() throws SQLException {
        return  queryForAll();
    }

    /**
     * Matches with SQL LIKE, using the numeric id as the pattern. No wildcards are added, so a tab
     * id of 12 matches a stored 12 but not 120. No match gives an empty list.
     */
    public List<Image> getImagesFromTab(int tabId) throws SQLException {
        QueryBuilder<Image, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("TabItem", tabId);
        PreparedQuery<Image> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }
    /**
     * Same LIKE matching as getImagesFromTab, applied to the Screen column.
     */
    public List<Image> getImagesFromScreen(int screenId) throws SQLException {
        QueryBuilder<Image, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("Screen", screenId);
        PreparedQuery<Image> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }
}
