/*
 * Reads the size and type attributes from a Font opening tag, with defaults of 16 and a fixed
 * typeface name; only the size has a getter. The constructor converts the tag into a self-closing
 * element and parses it. TextSegment starts from a default instance, so every segment has a size.
 */
package hk.garlevel.ucall.richtext;

import org.xml.sax.Attributes;

/**
 * 指定字体的大小和类型, 支持格式为: <Font size="n" type="类型">
 */

final class FontTag extends MarkupHandler {
    public FontTag() {
        super();
    }

    private String source = "";
    private String typeface = "宋体";
    private int size = 16;

    public FontTag(String fontTag) {
        super();
        this.source = fontTag;
        String xmlText = fontTag.trim();
        xmlText = xmlText.substring(0, xmlText.length() - 1);
        xmlText = xmlText + "/>";

        this.parseXml(xmlText);
    }

    public final int getSize() {
        return this.size;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("Font")) {
            for (int i = 0; i != attributes.getLength(); ++i) {
                String name = attributes.getLocalName(i);

                if (name.equalsIgnoreCase("size")) {
                    // A non-integer size throws NumberFormatException out of this callback;
                    // MarkupHandler.parseXml catches it and stops, so size stays 16 and the
                    // attributes after it are not read.
                    this.size = Integer.parseInt(attributes.getValue(i)); // 以dip为单位
                } else if (name.equalsIgnoreCase("type")) {
                    this.typeface = attributes.getValue(i);
                }
            }
        }
    }
}
