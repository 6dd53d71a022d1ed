package hk.garlevel.ucall.richtext;

/**
 * 表示范文本中的下划线标记, 即&lt;U&gt;&lt;/U&gt;标记符中间的文本数据需要作为下划线显示, 的一种标记
 * 这里只是作为一种标记, 表示该段文本需要做下划线显示
 */

final class UnderlineTag extends MarkupHandler {
    /**
     * Marker only: a non-empty underline stack makes segments underlined.
     */
    public UnderlineTag() {
        super();
    }
}
