/*
 * Tests of RSSParser on feeds built in memory. The channel's own title and link are ignored, and
 * only item elements become entries. Escaped markup in a description comes back unescaped. Fields
 * an item lacks are null instead of carrying over from the previous item. A feed whose tags do not
 * match throws XmlPullParserException.
 */
package sonic.dash.guide.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.util.List;

import sonic.dash.guide.models.rss.RSSEntry;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RSSParserTest {

    private static List<RSSEntry> parse(String xml) throws Exception {
        // The text is encoded as UTF-8 bytes, as a download would deliver it.
        return new RSSParser().parse(new ByteArrayInputStream(xml.getBytes(UTF_8)));
    }

    @Test
    public void readsOnlyItemsAndResetsFieldsBetweenThem() throws Exception {
        List<RSSEntry> entries = parse("<rss version=\"2.0\"><channel><title>Feed</title><link>http://127.0.0.1/</link>"
                + "<item><title>A</title><link>http://127.0.0.1/a</link><description>&lt;b&gt;x&lt;/b&gt;</description>"
                + "<pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate></item>"
                + "<item><title>B</title></item></channel></rss>");
        assertEquals(2, entries.size());
        assertEquals("A", entries.get(0).getTitle());
        assertEquals("http://127.0.0.1/a", entries.get(0).getLink());
        // The parser returns the text with entities decoded, so "&lt;b&gt;" becomes "<b>".
        assertEquals("<b>x</b>", entries.get(0).getDescription());
        assertEquals("Mon, 01 Jan 2024 10:00:00 GMT", entries.get(0).getDate());
        assertEquals("B", entries.get(1).getTitle());
        // Item B has no link or date, and null here shows that A's values were not kept for B.
        assertNull(entries.get(1).getLink());
        assertNull(entries.get(1).getDate());
    }

    @Test(expected = XmlPullParserException.class)
    public void malformedFeedThrows() throws Exception {
        // The title is still open when </item> arrives, so the tags do not match.
        parse("<rss><channel><item><title>A</item></channel></rss>");
    }
}
