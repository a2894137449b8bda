/*
 * Mapping for an image file name linked either to a TabItem or to a Screen, depending on which
 * constructor builds it; the other foreign column stays null.
 */
package sonic.dash.guide.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import sonic.dash.guide.db.tables.elements.TabItem;
import sonic.dash.guide.db.tables.screens.Screen;

public class Image {
	public static final String NAME_FIELD_NAME = "name";
	public static final String NAME_FIELD_SCREEN = "Screen";
	/**
	 * NAME_FIELD_ID names the TabItem foreign column, not the generated id.
	 */
	public static final String NAME_FIELD_ID = "TabItem";
	
	@DatabaseField(generatedId=true)
	private int Id;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_ID)
	private TabItem tabItem;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_NAME)
	private String name;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_SCREEN)
	private Screen screen;
	
	public Image(){
		
	}
	public Image(TabItem tabItem, String name) {
		super();
		this.tabItem = tabItem;
		this.name = name;
	}
	public Image(Screen screen, String name) {
		super();
		this.screen = screen;
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}	
}
