package hk.garlevel.ucall.richtext;

/**
 * 表示范文本中的斜体标记,　即&lt;I&gt;&lt;/I&gt;标记符中间的文本数据需要作为斜体显示的一种标记
 * 这里只是作为一种标记, 表示该段文本需要做斜体显示
 */

final class ItalicTag {
    /**
     * Marker only: a non-empty italic stack makes segments italic.
     */
    public ItalicTag() {
        super();
    }
}
