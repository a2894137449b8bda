/*
 * Reads an RSS document into RSSEntry objects in one forward pass over the pull parser's events.
 * The fields of the item being read are held in local variables and become an entry when that
 * item's end tag arrives. Title, link, description and pubDate count only between an item's start
 * and end tags, so the channel's own title and link are skipped. Each call to parse makes a new
 * parser from the one factory.
 */
package sonic.dash.guide.utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sonic.dash.guide.models.rss.RSSEntry;

/**
 * Reads the item elements of an RSS 2.0 feed into RSSEntry objects.
 */
public class RSSParser {

    /**
     * Made once in the constructor and shared by every parse call.
     */
    private final XmlPullParserFactory factory;

    public RSSParser() throws XmlPullParserException {
        factory = XmlPullParserFactory.newInstance();
    }

    /**
     * Returns the items in feed order. A document that is not well-formed throws
     * XmlPullParserException.
     */
    public List<RSSEntry> parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser take the encoding from the document itself.
        parser.setInput(in, null);
        List<RSSEntry> entries = new ArrayList<>();
        String title = null, link = null, description = null, date = null;
        boolean inItem = false;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Text and other non-tag events give a null name, which the literal-first equals calls
            // accept.
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("item".equals(name)) {
                    inItem = true;
                    // Cleared so an element missing from this item stays null instead of keeping
                    // the previous item's value.
                    title = link = description = date = null;
                } else if (inItem && "title".equals(name)) {
                    // nextText leaves the parser on the element's end tag, and the next() at the
                    // loop's end steps past it.
                    title = parser.nextText();
                } else if (inItem && "link".equals(name)) {
                    link = parser.nextText();
                } else if (inItem && "description".equals(name)) {
                    description = parser.nextText();
                } else if (inItem && "pubDate".equals(name)) {
                    date = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                entries.add(new RSSEntry(title, link, description, date));
                inItem = false;
            }
            event = parser.next();
        }
        return entries;
    }
}
