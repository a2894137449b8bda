package sonic.dash.guide.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.options.TextOptions;

/**
 * Video with its identifier and file path. Title and description point to TextOptions rows for
 * styling.
 */
public class Video {
	public static final String NAME_FIELD_ID = "idVideo";
	public static final String NAME_FIELD_VALUE = "value";
	public static final String NAME_FIELD_TITLE = "title";
	public static final String NAME_FIELD_DESCRIPTION = "description";

	@DatabaseField(generatedId=true)
	private int Id;
	
	/**
	 * VideoDAO.getVideo searches this column.
	 */
	@DatabaseField(columnName=NAME_FIELD_ID, dataType= DataType.STRING)
	private String idVideo;//identifiant de la video
	
	@DatabaseField(columnName=NAME_FIELD_VALUE, dataType= DataType.STRING)
	private String value; // chemin de la video
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_TITLE)
	private TextOptions title;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_DESCRIPTION)
	private TextOptions description;
	
	public Video(){
		
	}

	/**
	 * 
	 * @param id de la video
	 * @param value //chemin de fichier de la video
	 */
	public Video(String id, String value) {
		super();
		this.idVideo = id;
		this.value = value;
	}

	/**
	 * 
	 * TextOptions title from reference vers color, size, font et style
	 */
	public void setTitle(TextOptions title){
		this.title = title;
	}
	/**
	 * Reloads the full TextOptions by id, because the foreign field holds only its id. Requires
	 * title to be set.
	 */
	public TextOptions getTitle() throws SQLException {
    	return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.title.getID());
    }
	/**
	 * 
	 * TextOptions description from reference vers color, size, font et style
	 */
	public void setDescription(TextOptions description){
		this.description = description;
	}
	/**
	 * Same reload as getTitle. Requires description to be set.
	 */
	public TextOptions getDescription() throws SQLException {
    	return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.description.getID());
    }
	
	/**
	 * 
	 * @return l'identifiant de la video
	 */
	public String getVideoId() {
		return this.idVideo;
	}	
	/**
	 * 
	 * @return le chemin de fichier de la video
	 */
	public String getValue() {
		return this.value;
	}	
}
