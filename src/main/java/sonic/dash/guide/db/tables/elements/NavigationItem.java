/*
 * Mapping for one entry of a Navigation. It stores a screen name, image, color and position as
 * plain strings, plus foreign links to its Navigation and to a TextOptions title. getTitle reads
 * the title again through the TextOptions DAO, while the other getters return the stored columns.
 */
package sonic.dash.guide.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.options.TextOptions;
import sonic.dash.guide.db.tables.screens.Navigation;

public class NavigationItem {
	public static final String NAME_FIELD_SCREEN = "screen";
	public static final String NAME_FIELD_ID = "navigation";
	public static final String NAME_FIELD_TITLE = "title";
	
	@DatabaseField(generatedId=true)
	private int Id;
	
    /**
     * Foreign column: by default ORMLite loads only the referenced id here, which is why getTitle
     * asks the DAO for the full row.
     */
    @DatabaseField(foreign=true, columnName = NAME_FIELD_TITLE)
    private TextOptions title;
    
    @DatabaseField(dataType=DataType.STRING, columnName = "image")
    private String image;
    
    @DatabaseField(dataType=DataType.STRING, columnName = "color")
    private String color;
    
    @DatabaseField(dataType=DataType.STRING, columnName = "position")
    private String position;
	
	/**
	 * The screen is kept as a string in the screen column, not as a foreign link like navigation.
	 */
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_SCREEN)
    private String screen;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_ID)
    private Navigation navigation;
	
	
	
	public NavigationItem(){
		
	}

	/**
	 * Leaves title, image, color and position null; they are filled in through the setters.
	 */
	public NavigationItem(Navigation navigation, String screen) {
		super();
		this.screen = screen;
		this.navigation = navigation;
	}
	
	public void setTitle(TextOptions title){
		this.title = title;
	}
	
	/**
	 * Reloads the full TextOptions by its id, or null when no title is set.
	 */
	public TextOptions getTitle() throws SQLException {
		if (this.title == null)
			return null;
    	return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.title.getID());
    }

	public String getScreen() {
		return screen;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
