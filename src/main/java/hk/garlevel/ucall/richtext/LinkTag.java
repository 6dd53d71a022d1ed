/*
 * Holds the href of an <a> opening tag, empty by default. Unlike the other valued tags it is built
 * empty and filled by parseTag, which the parser calls right after construction. The object rides
 * on the parser's link stack and is attached to the segments inside the link.
 */
package hk.garlevel.ucall.richtext;

import org.xml.sax.Attributes;

/**
 * 表示范文本中的&lt;a&gt;标签
 */

final class LinkTag extends MarkupHandler {
    public LinkTag() {
        super();
    }

    private String source = "";
    private String href = "";

    public final String getHref() {
        return this.href;
    }

    /**
     * 通过文本构造Link对象
     *
     * @param linkTag &lt;a ...&gt;标签文本
     */
    public final void parseTag(String linkTag) {
        this.source = linkTag;
        String xmlText = linkTag.trim();
        // The same conversion as the other tags: <a href="x"> becomes <a href="x"/>, which parses
        // as one complete element.
        xmlText = xmlText.substring(0, xmlText.length() - 1);
        xmlText = xmlText + "/>";

        this.parseXml(xmlText);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("a")) {
            for (int i = 0; i != attributes.getLength(); ++i) {
                String name = attributes.getLocalName(i);
                if (name.equalsIgnoreCase("href")) {
                    this.href = attributes.getValue(i);
                }
            }
        }
    }
}
