package sonic.dash.guide.db.tables.options;

import com.j256.ormlite.field.DatabaseField;

/**
 * Options of the whole app.
 */
public class GlobalOptions {

	@DatabaseField(generatedId=true)
	private int Id;

	public GlobalOptions(){
	}
}
