/*
 * Content block that belongs to a Screen. It adds only a foreign screen column, named by
 * NAME_FIELD_ID, to the inherited Content columns.
 */
package sonic.dash.guide.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;

import sonic.dash.guide.db.tables.screens.Screen;

public class PageContent extends Content{
	public static final String NAME_FIELD_ID = "screen";
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_ID)
    private Screen screen;
	
	public PageContent() {
		super();
	}

	public PageContent(Screen screen, String type, String value, String font, String color, int size, String style) {
		super(type, value, font, color, size, style);
		this.screen = screen;
	}
}
