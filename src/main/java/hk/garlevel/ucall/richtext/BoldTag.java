package hk.garlevel.ucall.richtext;

/**
 * 表示范文本中的粗体标记, 即&lt;B&gt;&lt;/B&gt;标记符中间的文本数据需要作为粗体显示的一种标记
 * 这里只是作为一种标记, 表示该段文本需要做粗体显示
 */

final class BoldTag {
    /**
     * Marker only: a non-empty bold stack makes segments bold.
     */
    public BoldTag() {
        super();
    }
}
