// Stand-in for the HTML parser's element (jsoup's Element), which is not on the class path.
package html;

public final class HtmlElement {
    public String id() {
        return "";
    }

    public String text() {
        return "";
    }
}
