/*
 * ORMLite row for a catalog screen, with two ids. The generated integer Id is the key PageFragment
 * uses to load page content. The string idScreen is what intents and links carry and what
 * ScreenDAO looks up. Title and description are Text keys resolved through the shared
 * DatabaseHelper on each getter call, and textDescription is a foreign TextOptions that is
 * reloaded in full on demand.
 */
package sonic.dash.guide.db.tables.screens;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Text;
import sonic.dash.guide.db.tables.options.TextOptions;

/**
 * Catalog screen: its type ("list", "viewPager", "page" or "gallery") picks the fragment that
 * shows it. Title and description are Text keys.
 */
public class Screen {
	public static final String NAME_FIELD_ID = "idScreen";
	public static final String NAME_FIELD_TYPE = "type";
	public static final String NAME_FIELD_TITLE = "title";
	public static final String NAME_FIELD_DESCRIPTION = "description";
	public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
	public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";
	public static final String NAME_FIELD_TEXT_DESCRIPTION = "text_description";
	public static final String NAME_FIELD_BACKGROUND_TYPE_DESCRIPTION = "background_type_description";
	public static final String NAME_FIELD_BACKGROUND_VALUE_DESCRIPTION = "background_value_description";

	/**
	 * Generated integer key. getId exposes it, for example to getPageContents.
	 */
	@DatabaseField(generatedId=true)
	private int Id;

	/**
	 * ScreenDAO.getScreen searches this column.
	 */
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_ID)
	private String idScreen;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_TYPE)
	private String type;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_TITLE)
	private String title; //reference vers Text

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_DESCRIPTION)
	private String description; //reference vers Text

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_TYPE)
	private String typeBg;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_VALUE)
	private String valueBg;

	/**
	 * The column holds a TextOptions id and is null when the screen has no description style.
	 */
	@DatabaseField(foreign=true, columnName = NAME_FIELD_TEXT_DESCRIPTION)
	private TextOptions textDescription;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_TYPE_DESCRIPTION)
	private String typeBgDescription;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_VALUE_DESCRIPTION)
	private String valueBgDescription;

	public Screen(){
	}

	/**
	 * The integer row key, which is separate from getScreenId. LauncherActivity passes the string
	 * id, while PageFragment queries content by this one.
	 */
	public int getId() {
		return Id;
	}

	public String getScreenId() {
		return idScreen;
	}

	public String getType() {
		return type;
	}

	/**
	 * Each call queries the Text DAO. PageFragment checks the returned Text for null before using
	 * it.
	 */
	public Text getTitle() throws SQLException {
		return HelperFactory.getHelper().getTextDAO().getText(title);
	}

	public Text getDescription() throws SQLException {
		return HelperFactory.getHelper().getTextDAO().getText(description);
	}

	public String getTypeBg() {
		return typeBg;
	}

	public String getValueBg() {
		return valueBg;
	}

	/**
	 * Null when no description text is set. Otherwise reloads the full TextOptions, because the
	 * foreign field carries only its id.
	 */
	public TextOptions getTextDescription() throws SQLException {
		if (textDescription == null)
			return null;
		else
			return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(textDescription.getID());
	}

	public String getTypeBgDescription() {
		return typeBgDescription;
	}

	public String getValueBgDescription() {
		return valueBgDescription;
	}
}
