/*
 * Mapping for an entry in a tab. An entry can hang directly off a Screen or sit under a parent
 * TabItem, and the tab_item foreign column links them into a tree. It keeps foreign TextOptions
 * for title and description, which their getters reload by id, and a background type and value
 * that are set together. getName resolves the name key to a localized Text. getItems asks the tab
 * item DAO for the children of this row's id.
 */
package sonic.dash.guide.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import sonic.dash.guide.db.factory.HelperFactory;
import sonic.dash.guide.db.tables.items.Text;
import sonic.dash.guide.db.tables.options.TextOptions;
import sonic.dash.guide.db.tables.screens.Screen;
import sonic.dash.guide.db.tables.simples.SimpleTable;

public class TabItem extends SimpleTable {
	public static final String NAME_FIELD_TAB_ITEM = "tab_item";
	public static final String NAME_FIELD_TITLE = "title";
	public static final String NAME_FIELD_DESCRIPTION = "description";
	public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
	public static final String NAME_FIELD_VALUE = "value";
	public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";
	public static final String NAME_FIELD_NAME = "name";
	public static final String NAME_FIELD_ID_TAB_ITEM = "idTabItem";
	public static final String NAME_FIELD_ICON = "icon";
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_NAME)
	private String name;  //reference vers Text
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_ID_TAB_ITEM)
	private String idTabItem;

	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_VALUE)
	private String value;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_ICON)
	private String icon;
	
	@DatabaseField(dataType= DataType.STRING, columnName = "style")
    private String style;
	
	/**
	 * Self-reference to the parent entry; it is null for top-level entries built with the screen
	 * constructor.
	 */
	@DatabaseField(foreign=true, columnName = NAME_FIELD_TAB_ITEM)
	private TabItem tabItem;
	
	@DatabaseField(columnName = "price")
    private int price;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_TITLE)
	private TextOptions title;
	
	@DatabaseField(foreign=true, columnName = NAME_FIELD_DESCRIPTION)
	private TextOptions description;
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_TYPE)
	private String typeBg;  
	
	@DatabaseField(dataType= DataType.STRING, columnName = NAME_FIELD_BACKGROUND_VALUE)
	private String valueBg;  
	
	public TabItem(){	
	}
	

	/**
	 * Top-level entry: attached to a screen, no parent item. The type is passed to the superclass.
	 */
	public TabItem(Screen screen, String idTabItem, String type, String name, String value, String icon, String style, int price) {
		super(screen, type);
		this.name = name;
		this.idTabItem = idTabItem;
		this.value = value;
		this.icon = icon;
		this.style = style;
		this.price = price;
	}
	
	/**
	 * Nested entry: a null screen is passed to the superclass, and parent is the item it sits under.
	 */
	public TabItem(TabItem parent, String idTabItem, String type, String name, String value, String icon, String style, int price) {
		super(null, type);
		this.name = name;
		this.idTabItem = idTabItem;
		this.value = value;
		this.icon = icon;
		this.style = style;
		this.tabItem = parent;
		this.price = price;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}	
	
	public Text getName() {
		Text text = null;
		
		try {
			// Same three-step lookup as Content.getValue, but with no type check, so name is
			// looked up as a text key every time.
			text = HelperFactory.getHelper().getTextDAO().getTextByLanguage(this.name, Locale.getDefault().getLanguage());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if (text==null) {
			try {
				text = HelperFactory.getHelper().getTextDAO().getDefaultText(this.name);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
			if (text==null) {
				// Falls back to a Text wrapping the key itself, so getName never returns null.
				text = new Text("", false, "", name);
			}
		}
		
		return text;
    }
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getIdTabItem() {
		return this.idTabItem;
	}

	public String getIcon() {
		return this.icon;
	}
	
	/**
	 * Returns null without a database call when no title is linked. Otherwise the foreign field
	 * holds only the id, and the DAO reads the full row.
	 */
	public TextOptions getTitle() throws SQLException {
		if(title==null)
			return null;
		else 
			return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.title.getID()); 
		
    }
	
	public void setTitle(TextOptions title){
		this.title = title;
	}

	public TextOptions getDescription() throws SQLException {
		if(description==null)
			return null;
		else 
			return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(this.description.getID()); 

    }
	
	public void setDescription(TextOptions description){
		this.description = description;
	}
	
	public String getTypeBg() {
        return this.typeBg;
    }
	
	/**
	 * Type and value are set in one call so they stay a matching pair; neither has a separate
	 * setter.
	 */
	public void setBg(String type, String value) {
        this.typeBg = type;
        this.valueBg = value;
    }
	
	public String getValueBg() {
        return this.valueBg;
    }

	public String getStyle() {
		return style;
	}
	
	public List<TabItem> getItems() throws SQLException {
		// Delegates to the tab item DAO with the id inherited from SimpleTable. Each call runs a
		// new query rather than caching the list.
		return HelperFactory.getHelper().getTabItemDao().getItemsFromTab(getId());
    }
	
	public int getPrice() {
		return price;
	}
	
	/**
	 * Changes only this object; the stored row keeps its old price until the object is written
	 * back through a DAO.
	 */
	public void setFree() {
		price = 0;
	}
}
