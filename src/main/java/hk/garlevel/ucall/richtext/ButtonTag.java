/*
 * Parses a self-closing Button element into label, action and align strings, with empty label and
 * action and "center" alignment as defaults. Its kind is BUTTON_TAG, so the parser adds it to the
 * result list as a separate item, and both text extraction and rendering skip it. Parsing runs its
 * own SAX parser with the object as content handler, and any failure is swallowed so the defaults
 * remain.
 */
package hk.garlevel.ucall.richtext;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 按钮标记对应于Button标记, 格式为
 * <Button label="标签" align="left/center/right" action="动作" />
 * 所有参数皆有默认值（align默认居中对齐)
 */
public final class ButtonTag extends TagHandler {
    public ButtonTag() {
        super(TagHandler.BUTTON_TAG);
    }

    private String source = "";
    private String label = "";
    private String action = "";
    private String align = "center";

    public ButtonTag(String buttonTag) {
        super(TagHandler.BUTTON_TAG);
        this.source = buttonTag;

        // The tag text is parsed unchanged, so it must already end with "/>"; the parser passes
        // exactly such a substring, from "<Button" through the first "/>".
        this.parseXml(this.source);
    }

    /**
     * 解析XML文本块, 分析出其中的各个数值
     *
     * @param xmlText 待解析的XML文本
     */
    private void parseXml(String xmlText) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);

            InputSource is = new InputSource();
            is.setEncoding("UTF-8");
            is.setCharacterStream(new StringReader(xmlText));
            xr.parse(is);
        } catch (Exception e) {
            // 解析失败时保留默认值
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // This factory is not set namespace aware, so the element name is matched through qName,
        // ignoring case; each recognised attribute overwrites its default.
        if (qName.equalsIgnoreCase("Button")) {
            for (int i = 0; i != attributes.getLength(); ++i) {
                String name = attributes.getLocalName(i);
                if (name.equalsIgnoreCase("label")) {
                    this.label = attributes.getValue(i);
                } else if (name.equalsIgnoreCase("action")) {
                    this.action = attributes.getValue(i);
                } else if (name.equalsIgnoreCase("align")) {
                    this.align = attributes.getValue(i);
                }
            }
        }
    }
}
