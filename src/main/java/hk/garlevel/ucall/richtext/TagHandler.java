/*
 * Common base for the items in the parser's result list: each carries a kind code, TEXT_SEGMENT
 * (0) or BUTTON_TAG (1), fixed at construction, which consumers check before casting. It extends
 * the SAX handler with empty callbacks so that ButtonTag can parse itself.
 */
package hk.garlevel.ucall.richtext;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TagHandler extends DefaultHandler {
    public static final int TEXT_SEGMENT = 0;
    public static final int BUTTON_TAG = 1;
    private int kind = 0;

    protected TagHandler(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * 提供对象的类型
     *
     * @return 返回类型常量
     */
    public final int getKind() {
        return this.kind;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }


    @Override
    public void startDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
    }
}
