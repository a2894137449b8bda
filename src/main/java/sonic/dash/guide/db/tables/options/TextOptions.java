package sonic.dash.guide.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Text;

/**
 * A Text key with the colour and the font asset it is shown in.
 */
public class TextOptions {
	public static final String NAME_FIELD_ID = "id";
	public static final String NAME_FIELD_TEXT = "text";
	public static final String NAME_FIELD_COLOR = "color";
	public static final String NAME_FIELD_FONT = "font";

	/**
	 * TextOptionsDAO.getTextOptions searches this column.
	 */
	@DatabaseField(generatedId=true, columnName = NAME_FIELD_ID)
	private int id;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_TEXT)
	private String text; //reference vers Text

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_COLOR)
	private String color;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_FONT)
	private String font;

	public TextOptions(){
	}

	public int getID() {
		return id;
	}

	public Text getText() throws SQLException {
		return HelperFactory.getHelper().getTextDAO().getText(text);
	}

	public String getColor() {
		return color;
	}

	/**
	 * Asset path of the font.
	 */
	public String getFont() {
		return font;
	}
}
