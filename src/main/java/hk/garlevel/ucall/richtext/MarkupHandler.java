/*
 * Base SAX handler for the tag classes that read attributes from a single element. parseXml feeds
 * a string to a new parser with the object itself as content handler, so the subclass's
 * startElement override fills its fields. The other callbacks are empty, and parse errors are
 * swallowed, leaving the fields at whatever values they already held.
 */
package hk.garlevel.ucall.richtext;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MarkupHandler extends DefaultHandler {
    protected MarkupHandler() {
        super();
    }

    /**
     * 解析XML文本块, 分析出其中的各个数值
     *
     * @param xmlText 待解析的XML文本
     */
    public final void parseXml(String xmlText) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The tags read localName; a parser without namespaces leaves it empty.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);

            InputSource is = new InputSource();
            is.setEncoding("UTF-8");
            is.setCharacterStream(new StringReader(xmlText));
            // The source is a character stream, so the encoding set above does not change how the
            // string is read; parse returns only after every callback has run.
            xr.parse(is);
        } catch (Exception e) {
            // 解析失败时保留默认值
        }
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
