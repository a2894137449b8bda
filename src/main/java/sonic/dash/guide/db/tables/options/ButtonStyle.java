/*
 * ORMLite entity for a button's look. Each field maps to one string or integer column, the
 * generated Id is the primary key, and styleID is the lookup key. The text column holds a key
 * rather than the text. getText resolves it through the shared DatabaseHelper's Text DAO on every
 * call, so the helper must be set and the call may throw SQLException.
 */
package sonic.dash.guide.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Text;

/**
 * Look of a tab's button, found by styleID. Size and radius are -1 when unset.
 */
public class ButtonStyle {
	public static final String NAME_FIELD_ID = "styleID";

	/**
	 * ORMLite assigns this on insert. No getter exposes it.
	 */
	@DatabaseField(generatedId=true)
	private int Id;

	/**
	 * ButtonStyleDAO.getButtonStyle searches this column.
	 */
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_ID)
	private String styleID;

	@DatabaseField(dataType= DataType.STRING, columnName = "font")
	private String font;

	@DatabaseField(dataType= DataType.STRING, columnName = "text")
	private String text; //reference vers Text

	@DatabaseField(dataType= DataType.STRING, columnName = "text_color")
	private String text_color;

	@DatabaseField(dataType= DataType.STRING, columnName = "position")
	private String position;

	@DatabaseField(dataType= DataType.STRING, columnName = "icon")
	private String icon;

	/**
	 * The column default and the field initialiser both use -1, so rows without a value and
	 * objects built by the empty constructor agree. radius below follows the same rule.
	 */
	@DatabaseField(dataType= DataType.INTEGER, columnName = "size", defaultValue = "-1")
	private int size = -1;

	@DatabaseField(dataType= DataType.INTEGER, columnName = "radius", defaultValue = "-1")
	private int radius = -1;

	@DatabaseField(dataType= DataType.STRING, columnName = "background")
	private String background;

	/**
	 * ORMLite uses this no-argument constructor to build objects for the rows it reads.
	 */
	public ButtonStyle(){
	}

	/**
	 * Asset path of the font.
	 */
	public String getFont() {
		return font;
	}

	/**
	 * Runs a new query on every call, and nothing is cached in this object.
	 */
	public Text getText() throws SQLException {
		return HelperFactory.getHelper().getTextDAO().getText(text);
	}

	public String getText_color() {
		return text_color;
	}

	/**
	 * "left" or "right".
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * Drawable name.
	 */
	public String getIcon() {
		return icon;
	}

	public int getSize() {
		return size;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Colour string.
	 */
	public String getBackground() {
		return background;
	}
}
