/*
 * ORMLite data access for Video rows. Besides the inherited CRUD methods, it adds a full-table
 * read and a lookup by the idVideo string column instead of the generated integer key.
 */
package sonic.dash.guide.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import sonic.dash.guide.db.tables.items.Video;

/**
 * Gestion de données Guide Video
 */
public class VideoDAO extends BaseDaoImpl<Video, Integer> {

	public VideoDAO(ConnectionSource connectionSource,
			Class<Video> dataClass) throws SQLException {
		super(connectionSource, dataClass);//reference our database table
	}
	
	public List<Video> getAllVideos() throws SQLException {
		return queryForAll();
	}

    /**
     * Obtenir une video
     * @param videoID
     * @return video
     * @throws SQLException
     */
    public Video getVideo(String videoID) throws SQLException {
        QueryBuilder<Video, Integer> qb = queryBuilder();
        qb.where().eq(Video.NAME_FIELD_ID, videoID);
        PreparedQuery<Video> pq = qb.prepare();
        // queryForFirst gives null when no row matches. If several rows share an idVideo, only the
        // first row the database returns comes back.
        return queryForFirst(pq);
    }
}
