/*
 * One run of plain text plus the style that was active around it, built by the parser's final
 * state and read by the renderer. Bold, italic and underline are one-way flags. Font, color and
 * align start as default tag objects (size 16, WHITE, "left"), and the parser replaces them with
 * the tag object on top of each stack, so several segments may share one tag object. The link
 * stays null outside any <a>.
 */
package hk.garlevel.ucall.richtext;

/**
 * 一个TextSegment表示一个固定文本数据的小文本段, 其中的各种处理方法为固定值
 */
public final class TextSegment extends TagHandler {
    private String text = "";
    private LinkTag link = null;
    private FontTag font = new FontTag();
    private ColorTag color = new ColorTag();
    private AlignTag align = new AlignTag();
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;

    public TextSegment() {
        // The kind is always TEXT_SEGMENT, which is how the parser and the renderer tell segments
        // apart from buttons.
        super(TagHandler.TEXT_SEGMENT);
    }

    public final void setAlign(AlignTag alignTag) {
        this.align = alignTag;
    }

    public final void setLink(LinkTag lkTag) {
        this.link = lkTag;
    }

    public final void setColor(ColorTag colorTag) {
        this.color = colorTag;
    }

    public final void setFont(FontTag fontTag) {
        this.font = fontTag;
    }

    public final void setText(String base) {
        this.text = base;
    }

    /**
     * Delegates to the align tag, so this returns "left" unless an enclosing Align set a type.
     */
    public final String getAlignment() {
        return this.align.getAlignType();
    }

    public final boolean isUnderline() {
        return this.underline;
    }

    public final void setUnderline() {
        this.underline = true;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isBold() {
        return this.bold;
    }

    public final void setBold() {
        this.bold = true;
    }

    public final boolean isItalic() {
        return this.italic;
    }

    public final void setItalic() {
        this.italic = true;
    }

    public final int getColor() {
        return this.color.getColor();
    }

    public final int getFontSize() {
        return this.font.getSize();
    }

    public final LinkTag getLink() {
        return this.link;
    }
}
