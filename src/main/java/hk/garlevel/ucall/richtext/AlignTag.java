/*
 * Reads the type attribute of an Align opening tag into a string that stays "left" when the
 * attribute is absent or the tag cannot be parsed. The constructor rewrites the tag as a
 * self-closing element and runs the inherited SAX parse, which calls back startElement.
 */
package hk.garlevel.ucall.richtext;

import org.xml.sax.Attributes;

final class AlignTag extends MarkupHandler {
    public AlignTag() {
    }

    private String source = "";
    private String alignType = "left";

    public AlignTag(String alignTag) {
        super();
        this.source = alignTag;
        String xmlText = alignTag.trim();
        // Trimming first lets this cut drop the closing '>' even when trailing spaces follow it,
        // so <Align type="right"> becomes <Align type="right"/>.
        xmlText = xmlText.substring(0, xmlText.length() - 1);
        xmlText = xmlText + "/>";

        this.parseXml(xmlText);
    }

    public final String getAlignType() {
        return this.alignType;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("Align")) {
            for (int i = 0; i != attributes.getLength(); ++i) {
                String name = attributes.getLocalName(i);
                if (name.equalsIgnoreCase("type")) {
                    this.alignType = attributes.getValue(i);
                }
            }
        }
    }
}
