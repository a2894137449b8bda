/*
 * Base mapping for a styled block of content, stored as type, value, font, color, size and style
 * columns and shared by the page and tab item content subclasses. When type is "text", getValue
 * treats value as a key into the text table. It tries the default locale's language first, then
 * the default entry, then the key itself. Any other type wraps value unchanged in a Text.
 */
package sonic.dash.guide.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.Locale;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Text;

public class Content{
	public static final String NAME_FIELD_TYPE = "type";
	public static final String NAME_FIELD_VALUE = "value";
	public static final String NAME_FIELD_FONT = "font";
	public static final String NAME_FIELD_SIZE = "size";
	public static final String NAME_FIELD_COLOR = "color";
	
	/**
	 * Generated key that ORMLite fills on insert, so getId returns 0 for an object not yet stored.
	 */
	@DatabaseField(generatedId=true)
	private int Id;

    @DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_TYPE)
    private String type;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_VALUE)
    private String value;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_COLOR)
    private String color;
	
	@DatabaseField(dataType= DataType.INTEGER, columnName = NAME_FIELD_SIZE)
    private int size;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_FONT)
    private String font;
	
	@DatabaseField(dataType= DataType.STRING, columnName = "style")
    private String style;

	public Content(){
		
	}
	
	public Content(String type, String value, String font, String color, int size, String style) {
		super();
		this.type = type;
		this.value = value;
		this.color = color;
		this.size = size;
		this.font = font;
		this.style = style;
	}
	
	public int getId() {
		return Id;
	}
	
	public Text getValue() {
		if (type.equals("text")) {
			Text text = null;
			try {
				// Each lookup step catches its SQLException and prints it, so a failed query falls
				// through to the next step just like a missing row.
				text = HelperFactory.getHelper().getTextDAO().getTextByLanguage(value, Locale.getDefault().getLanguage());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			if (text==null) {
				try {
					text = HelperFactory.getHelper().getTextDAO().getDefaultText(value);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				if (text==null) {
					// Last resort is a Text with empty id and language whose text is the raw key,
					// so getValue never returns null.
					text = new Text("", false, "", value);
				}
			}
			
			return text;
		}
		else {
			return new Text("", false, "", value);
		}
	}
	
	public String getColor() {
		return color;
	}
	
	public int getSize() {
		return size;
	}
	
	public String getFont() {
		return font;
	}
	
	public String getType() {
		return type;
	}
	
	public String getStyle() {
		return style;
	}
	
	
}
