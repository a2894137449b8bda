/*
 * Mapping for a sound: a string identifier, a value and a title key. getTitle resolves the key to
 * a Text in the same order Content.getValue uses: current locale language, then the default entry,
 * then a Text holding the key itself.
 */
package sonic.dash.guide.db.tables.items;

import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.Locale;

import sonic.dash.guide.db.factory.HelperFactory;

public class Sound {
	public static final String NAME_FIELD_ID = "idSound";
	public static final String NAME_FIELD_VALUE = "value";
	public static final String NAME_FIELD_TITLE = "title";

	/**
	 * Generated integer key, separate from idSound, which is a string column of its own.
	 */
	@DatabaseField(generatedId=true)
	private int Id;
	
    @DatabaseField(columnName=NAME_FIELD_ID)
    private String idSound;
	
	@DatabaseField(columnName=NAME_FIELD_VALUE)
	private String value;
	
	@DatabaseField(columnName=NAME_FIELD_TITLE)
    private String title; //reference vers Text
	
	public Sound(){
		
	}

	public Sound(String idSound, String value, String title) {
		super();
		this.idSound = idSound;
		this.value = value;
		this.title = title;
	}
	
	public String getSoundId() {
		return this.idSound;
	}
	
	public void setSoundId(String soundId){
		this.idSound = soundId;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public Text getTitle() {
		Text text = null;
		
		try {
			text = HelperFactory.getHelper().getTextDAO().getTextByLanguage(this.title, Locale.getDefault().getLanguage());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Reached when the language lookup found nothing or failed, since a printed SQLException
		// counts as no result.
		if (text==null) {
			try {
				text = HelperFactory.getHelper().getTextDAO().getDefaultText(this.title);	
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
			if (text==null) {
				text = new Text("", false, "", title);
			}
		}
		
		return text;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
}
