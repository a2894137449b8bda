/*
 * Content block attached to a TabItem through the foreign tab column. Apart from that link, all
 * columns and the text resolution in getValue come from Content.
 */
package sonic.dash.guide.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;

public class TabItemContent extends Content{
	public static final String NAME_FIELD_ID_TAB = "tab";
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_ID_TAB)
    private TabItem tabItem;
	
	public TabItemContent() {
		super();
	}

	public TabItemContent(TabItem tabItem, String type, String value, String font, String color, int size, String style) {
		super(type, value, font, color, size, style);
		this.tabItem = tabItem;
	}
}
