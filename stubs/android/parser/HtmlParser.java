// Stand-in for the HTML parser (jsoup's Jsoup.parse and Document.getAllElements), which is not on
// the class path: it finds no elements, so the marquee of ScreenTask type 7 stays hidden.
package parser;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class HtmlParser {
    public static HtmlParser parse(String html) {
        return new HtmlParser();
    }

    public AbstractCollection getAllElements() {
        return new ArrayList();
    }
}
