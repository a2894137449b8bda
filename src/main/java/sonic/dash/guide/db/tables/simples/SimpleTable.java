/*
 * ORMLite base row holding a generated key, a foreign link to its Screen and a type string. The
 * two-argument constructor fills both for new rows, and ORMLite uses the empty constructor when
 * reading rows.
 */
package sonic.dash.guide.db.tables.simples;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import sonic.dash.guide.db.tables.screens.Screen;

/**
 * Base of the rows that sit on a screen and have a type.
 */
public class SimpleTable {
	public static final String NAME_FIELD_SCREEN = "screen";
	public static final String NAME_FIELD_TYPE = "type";

	@DatabaseField(generatedId=true)
	private int Id;

	/**
	 * Only the screen's key is stored in this column. No getter returns the Screen.
	 */
	@DatabaseField(foreign=true, columnName = NAME_FIELD_SCREEN)
	private Screen screen;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_TYPE)
	private String type;

	public SimpleTable(){
	}

	public SimpleTable(Screen screen, String type) {
		this.screen = screen;
		this.type = type;
	}

	public int getId() {
		return Id;
	}

	public String getType() {
		return type;
	}
}
