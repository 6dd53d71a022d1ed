/*
 * Holds one color, read from the value attribute of a Color opening tag, as an Android color int
 * that is WHITE by default. The constructor turns the opening tag into a self-closing element and
 * parses it. The parser keeps these objects on a stack, so the innermost open Color is the one
 * applied to a segment.
 */
package hk.garlevel.ucall.richtext;

import android.graphics.Color;
import android.util.Log;

import org.xml.sax.Attributes;

/**
 * 颜色标记允许进行嵌套处理, 即旧的颜色值入栈, 待遇到/Color时出栈
 * 颜色值由Color.parseColor解析, 默认颜色值为WHITE, 解析错误时保留默认值
 */

final class ColorTag extends MarkupHandler {
    public ColorTag() {
        super();
    }

    private int color = Color.WHITE;
    private String source = "";

    public ColorTag(String colorTag) {
        super();
        this.source = colorTag;
        String xmlText = colorTag.trim();
        xmlText = xmlText.substring(0, xmlText.length() - 1);
        xmlText = xmlText + "/>";

        this.parseXml(xmlText);
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("Color")) {
            for (int i = 0; i != attributes.getLength(); ++i) {
                String name = attributes.getLocalName(i);
                if (name.equalsIgnoreCase("value")) {
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" and color names; an
                        // unrecognised value throws, and catching it here keeps color at its
                        // previous value while the remaining attributes are still read.
                        this.color = Color.parseColor(attributes.getValue(i));
                    } catch (Exception e) {
                        Log.d("ColorTag", "Exception=" + e.getMessage());
                    }
                }
            }
        }
    }
}
