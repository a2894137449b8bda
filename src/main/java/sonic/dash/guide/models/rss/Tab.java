/*
 * Mutable holder pairing a tab's display name with its TypeTab kind; the constructor sets both
 * values, and the setters can replace either one later.
 */
package sonic.dash.guide.models.rss;

import sonic.dash.guide.db.enumerations.TypeTab;

/**
 * Class for tab item
 */
public class Tab {
    private String name;
    private TypeTab typeTab;

    public Tab(String _name, TypeTab _typeTab) {
        this.name = _name;
        this.typeTab = _typeTab;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String _name) {
        this.name = _name;
    }

    public TypeTab getTypeTab() {
        return this.typeTab;
    }

    public void setTypeTab(TypeTab _typeTab) {
        this.typeTab = _typeTab;
    }
}
