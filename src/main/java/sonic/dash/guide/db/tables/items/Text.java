/*
 * One localized string: a textID key, a language, a default flag and the text itself. The
 * no-argument constructor sets every string to empty and the flag to false instead of leaving
 * nulls.
 */
package sonic.dash.guide.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Text {
	
	@DatabaseField(generatedId=true)
	private int Id;
	
	@DatabaseField(dataType=DataType.STRING, columnName= "textID")
	private String textID; 
	
	@DatabaseField(dataType=DataType.BOOLEAN, columnName= "default")
	private boolean isDefault; 
	
	@DatabaseField(dataType=DataType.STRING, columnName= "language")
	private String language; 
	
	@DatabaseField(dataType=DataType.STRING, columnName= "text")
	private String text;
	
	public Text(){
		textID = "";
		isDefault = false;
		language = "";
		text = "";
	}
	
	/**
	 * The resolving getters also use this constructor to wrap raw strings, with empty textID and
	 * language and a false flag.
	 */
	public Text(String textID, boolean isDefault, String language, String text) {
		this.textID = textID;
		this.isDefault = isDefault;
		this.language = language;
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
}
