package sonic.dash.guide.db.tables.screens;

import com.j256.ormlite.field.DatabaseField;

/**
 * Navigation screen that NavigationItem rows belong to.
 */
public class Navigation {

	@DatabaseField(generatedId=true)
	private int Id;

	public Navigation(){
	}
}
