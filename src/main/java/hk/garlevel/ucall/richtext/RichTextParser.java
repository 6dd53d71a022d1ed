/*
 * Splits a small tag language (Button, Font, B, I, a, U, Color, Align) into a flat list of
 * TextSegment and ButtonTag items. parseMarkup normalises the spacing inside tags, resets the
 * seven stacks and starts the recursive state machine scan in state 101. Each state looks for one
 * tag kind: the text before each occurrence is scanned with the next state, then the tag's stack
 * is pushed or popped, and the rest goes on to the next state. Pushes and pops thus happen in
 * document order, and state 100 styles each tag-free piece from the stacks as they stand.
 */
package hk.garlevel.ucall.richtext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 本类完成富文本数据处理工作, 原始数据为包含转义后的字符和标记的小型语言文本
 */
public final class RichTextParser {
    /**
     * One stack per tag kind, shared by every recursion level of scan. A non-empty stack means the
     * text now being reached is inside that tag, and for Font, a, Color and Align the top object
     * supplies the value, so the innermost open tag wins.
     */
    private Stack italicStack = new Stack();
    private Stack linkStack = new Stack();
    private Stack underlineStack = new Stack();
    private Stack boldStack = new Stack();
    private Stack fontStack = new Stack();
    private Stack colorStack = new Stack();
    private Stack alignStack = new Stack();

    /**
     * With fullOpen the result is only "<" plus the name, e.g. "<Font", so a tag whose attributes
     * follow still matches; otherwise the closed form, such as "<B>", is returned. An empty name
     * yields an empty string.
     */
    private static String openTag(String tag, boolean fullOpen) {
        String s;

        if (tag != null && tag.length() == 0) {
            s = "";
        } else {
            s = "<" + tag;
            if (!fullOpen) {
                s += ">";
            }
        }
        return s;
    }

    /**
     * 进行分析的状态机
     *
     * @param list  输出解析结构的对象接口
     * @param state 当前扫描的状态
     * @param text  扫描的局部范围
     */
    private void scan(List list, int state, String text) {
        // The loop repeats only through continue scanLoop, which hands the unmatched remainder to
        // the next state in the same frame instead of recursing; every other path reaches the
        // final break. A null list or text ends it at once.
        scanLoop:
        while (list != null && text != null) {
            String sep = null;
            Object lp = null;

            int fetchPos = 0;
            int found = 0;

            // Empty pieces, such as the text before a tag at position 0 or after a tag at the very
            // end, stop here, so no empty segment is ever added.
            if (text.length() == 0) {
                break;
            }

            // The states chain in a fixed order: 101 Button; then the openings 0 Font, 2 B, 4 I, 8
            // a, 6 U, 10 Color, 12 Align; then the closings 1 Font, 3 B, 5 I, 9 a, 7 U, 11 Color,
            // 13 Align; and finally 100, which emits a segment. A piece reaches 100 only after
            // every recognised tag in it has been taken out.
            switch (state) {
                case 0: // XXXXXXXXXXXXXXXXXXX状态0: 分析是否有可能存在Font标识
                    // Matching is by prefix, so any text starting with "<Font" opens a font, and
                    // that tag ends at the first '>' after it.
                    sep = RichTextParser.openTag("Font", true);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            int endPos = text.indexOf(">", found);
                            if (endPos != -1) {
                                // The text before the tag is finished first, all the way down to
                                // state 100, so it is styled without this font; only then is the
                                // font pushed. Example: for "a<Font size="20">b", "a" is emitted
                                // with the default size, then the tag is pushed and "b" goes on to
                                // state 2, where it ends up with size 20.
                                scan(list, 2, text.substring(fetchPos, found));
                                lp = new FontTag(text.substring(found, endPos + 1));
                                fontStack.push(lp);

                                fetchPos = endPos + 1;
                            } else {
                                // A "<Font" with no later '>' is not treated as a tag; it and
                                // everything after it stay as plain text for the following states.
                                state = 2;
                                text = text.substring(fetchPos);
                                continue scanLoop;    // 以新状态处理剩余文本
                            }
                        } else {
                            state = 2;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    // Reached only when the last tag ended exactly at the end of the text, leaving
                    // nothing to hand on.
                    break;
                case 1: // XXXXXXXXXXXXXXXXXXX状态1: 分析Font标签闭合
                    sep = RichTextParser.closeTag("Font");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            // Closing states only call the next closing state, because every
                            // opening tag in this text was already removed at the levels above.
                            scan(list, 3, text.substring(fetchPos, found));

                            // A closing tag with no open tag of its kind is dropped without
                            // effect.
                            if (!fontStack.isEmpty()) {
                                fontStack.pop();
                            }

                            fetchPos = found + sep.length();
                        } else {
                            state = 3;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    break;
                case 2: // XXXXXXXXXXXXXXXXXXX状态2: 分析是否有可能存在&lt;B&gt;标识
                    sep = RichTextParser.openTag("B", false);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 4, text.substring(fetchPos, found));
                            // BoldTag, ItalicTag and UnderlineTag objects carry no data; only
                            // whether the stack is empty matters.
                            lp = new BoldTag();
                            boldStack.push(lp);

                            fetchPos = found + sep.length();
                        } else {
                            state = 4;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 3: // XXXXXXXXXXXXXXXXXXX状态3: 分析出&lt;/B&gt;, 退出一级&lt;B&gt;
                    sep = RichTextParser.closeTag("B");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 5, text.substring(fetchPos, found));

                            if (!boldStack.isEmpty()) {
                                boldStack.pop();
                            }

                            fetchPos = found + sep.length();
                        } else {
                            state = 5;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 4: // XXXXXXXXXXXXXXXXXXX状态4: 分析是否有可能存在&lt;I&gt;标识
                    sep = RichTextParser.openTag("I", false);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 8, text.substring(fetchPos, found));
                            lp = new ItalicTag();
                            italicStack.push(lp);

                            fetchPos = found + sep.length();
                        } else {
                            state = 8;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 5: // XXXXXXXXXXXXXXXXXXX状态5: 分析出&lt;/I&gt;, 退出一级&lt;I&gt;
                    sep = RichTextParser.closeTag("I");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 9, text.substring(fetchPos, found));
                            if (!italicStack.isEmpty()) {
                                italicStack.pop();
                            }
                            fetchPos = found + sep.length();
                        } else {
                            state = 9;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 6: // XXXXXXXXXXXXXXXXXXX状态6: 分析是否有可能存在&lt;U&gt;标识
                    sep = RichTextParser.openTag("U", false);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 10, text.substring(fetchPos, found));
                            lp = new UnderlineTag();
                            underlineStack.push(lp);

                            fetchPos = found + sep.length();
                        } else {
                            state = 10;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 7: // XXXXXXXXXXXXXXXXXXX状态7: 分析出&lt;/U&gt;, 退出一级&lt;U&gt;
                    sep = RichTextParser.closeTag("U");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 11, text.substring(fetchPos, found));

                            if (!underlineStack.isEmpty()) {
                                underlineStack.pop();
                            }
                            fetchPos = found + sep.length();
                        } else {
                            state = 11;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 8: // XXXXXXXXXXXXXXXXXXX状态8: 分析出&lt;a&gt;链接
                    // This is a prefix match, so it also catches other tag names that begin with a
                    // lowercase a.
                    sep = RichTextParser.openTag("a", true);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            int endPos = text.indexOf(">", found);
                            if (endPos != -1) {
                                scan(list, 6, text.substring(fetchPos, found));
                                // The link is created empty and filled by parseTag with the text
                                // from "<a" through the first '>'.
                                LinkTag lk = new LinkTag();
                                lk.parseTag(text.substring(found, endPos + 1));
                                linkStack.push(lk);

                                fetchPos = endPos + 1;
                            } else {
                                state = 6;
                                text = text.substring(fetchPos);
                                continue scanLoop;    // 以新状态处理剩余文本
                            }
                        } else {
                            state = 6;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    break;
                case 9: // XXXXXXXXXXXXXXXXXXX状态9: 分析出&lt;/a&gt;, 准备退出一级&lt;a&gt;
                    sep = RichTextParser.closeTag("a");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 7, text.substring(fetchPos, found));
                            if (!linkStack.isEmpty()) {
                                linkStack.pop();
                            }

                            fetchPos = found + sep.length();
                        } else {
                            state = 7;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 10: // XXXXXXXXXXXXXXXXXXX状态10: 分析出&lt;Color&gt;
                    sep = RichTextParser.openTag("Color", true);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            int endPos = text.indexOf(">", found);
                            if (endPos != -1) {
                                scan(list, 12, text.substring(fetchPos, found));
                                lp = new ColorTag(text.substring(found, endPos + 1));
                                colorStack.push(lp);

                                fetchPos = endPos + 1;
                            } else {
                                state = 12;
                                text = text.substring(fetchPos);
                                continue scanLoop;    // 以新状态处理剩余文本
                            }
                        } else {
                            state = 12;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    break;
                case 11: // XXXXXXXXXXXXXXXXXXX状态11: 分析出&lt;/Color&gt;, 准备退出一级&lt;Color&gt;
                    sep = RichTextParser.closeTag("Color");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            scan(list, 13, text.substring(fetchPos, found));

                            if (!colorStack.isEmpty()) {
                                colorStack.pop();
                            }

                            fetchPos = found + sep.length();
                        } else {
                            state = 13;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 12: // XXXXXXXXXXXXXXXXXXX状态12: 分析出&lt;Align&gt;
                    sep = RichTextParser.openTag("Align", true);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            int endPos = text.indexOf(">", found);
                            if (endPos != -1) {
                                // Align is the last opening kind, so the pieces move on to the
                                // closing chain, starting with Font in state 1.
                                scan(list, 1, text.substring(fetchPos, found));
                                lp = new AlignTag(text.substring(found, endPos + 1));
                                alignStack.push(lp);

                                fetchPos = endPos + 1;
                            } else {
                                state = 1;
                                text = text.substring(fetchPos);
                                continue scanLoop;    // 以新状态处理剩余文本
                            }
                        } else {
                            state = 1;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    break;
                case 13: // XXXXXXXXXXXXXXXXXXX状态13: 分析出&lt;/Align&gt;, 准备退出一级&lt;Align&gt;
                    sep = RichTextParser.closeTag("Align");
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            // After the Align closings a piece holds no recognised tag and goes to
                            // state 100.
                            scan(list, 100, text.substring(fetchPos, found));

                            if (!alignStack.isEmpty()) {
                                alignStack.pop();
                            }

                            fetchPos = found + sep.length();
                        } else {
                            state = 100;
                            text = text.substring(fetchPos);
                            continue scanLoop;
                        }
                    }
                    break;
                case 100: // XXXXXXXXXXXXXXXXXXX状态100: 构造TextSegment对象
                    // 无法在文本中找到属于处理的标记字符串, 准备确定样式, 并进行样式填充
                    // 按各个标记栈的当前状态为文本段设置样式
                    TextSegment tSeg = new TextSegment();
                    // The text is non-empty and free of recognised tags; any leftover
                    // angle-bracket text, such as an unfinished tag, stays in it.
                    tSeg.setText(text);

                    // A new TextSegment always has kind TEXT_SEGMENT, so this case always runs.
                    switch (tSeg.getKind()) {
                        case TagHandler.TEXT_SEGMENT: {
                            TextSegment ts = tSeg;

                            // The flags only test for a non-empty stack, so a nested <B><B> counts
                            // the same as a single <B>.
                            if (!this.italicStack.empty()) {
                                ts.setItalic();
                            }

                            if (!this.boldStack.empty()) {
                                ts.setBold();
                            }

                            if (!this.underlineStack.empty()) {
                                ts.setUnderline();
                            }

                            // Valued tags use only the top of their stack, with no merging: in
                            // <Font size="20"><Color value="red"><Font size="12">x, the x gets
                            // size 12 and red.
                            if (!this.fontStack.empty()) {
                                ts.setFont((FontTag) this.fontStack.peek());  // 读取栈顶
                            }

                            if (!this.linkStack.empty()) {
                                ts.setLink((LinkTag) this.linkStack.peek());
                            }

                            if (!this.colorStack.empty()) {
                                ts.setColor((ColorTag) this.colorStack.peek());
                            }

                            if (!this.alignStack.empty()) {
                                ts.setAlign((AlignTag) this.alignStack.peek());
                            }
                        }
                    }
                    // Pieces are finished left to right, because each one is handled before the
                    // tags after it, so the list stays in document order.
                    list.add(tSeg);
                    return;  // 解析结束, 直接返回上层调用, 递归结束
                case 101: // XXXXXXXXXXXXXXXXXXX状态101: 分析字符串中是否可能有&lt;Button ... /&gt;
                    // This is the entry state: buttons are cut out first, before any style tag,
                    // and the stacks never style them.
                    sep = RichTextParser.openTag("Button", true);
                    fetchPos = 0;
                    while (fetchPos < text.length()) {
                        found = text.indexOf(sep, fetchPos);
                        if (found != -1) {
                            // A button ends at the first "/>" after "<Button"; parseMarkup has
                            // already turned "/ >" into "/>".
                            int endPos = text.indexOf("/>", found);
                            if (endPos != -1) {
                                scan(list, 0, text.substring(fetchPos, found));
                                // endPos + 2 keeps the "/>" so ButtonTag parses a complete
                                // element; the button goes into the list between the segments
                                // before and after it.
                                list.add(new ButtonTag(text.substring(found, endPos + 2)));
                                fetchPos = endPos + 2;
                            } else {
                                // A "<Button" with no later "/>", and the text after it, are
                                // treated as ordinary text.
                                state = 0;
                                text = text.substring(fetchPos);
                                continue scanLoop;    // 以新状态处理剩余文本
                            }
                        } else {
                            state = 0;
                            text = text.substring(fetchPos);
                            continue scanLoop;    // 以新状态处理剩余文本
                        }
                    }
                    break;
            }
            // 文本已全部处理完毕
            break;
        }
    }

    /**
     * Builds the full closing form, e.g. "</Font>"; an empty name yields an empty string.
     */
    private static String closeTag(String tag) {
        String s;

        if (tag != null && tag.length() == 0) {
            s = "";
        } else {
            s = "</" + tag + ">";
        }

        return s;
    }

    /**
     * Returns a new list on each call; null or empty markup gives an empty list without touching
     * the stacks. Otherwise the stacks are cleared first, so tags left open by an earlier call do
     * not style this one.
     */
    public final List parseMarkup(String markup) {
        List list = new ArrayList();

        if (markup != null && markup.length() != 0) {
            // 清空堆栈
            this.italicStack.clear();
            this.linkStack.clear();
            this.underlineStack.clear();
            this.boldStack.clear();
            this.fontStack.clear();
            this.colorStack.clear();
            this.alignStack.clear();

            // 尝试去掉&lt;Font&gt;, &lt;B&gt;, &lt;I&gt;, &lt;U&gt;, &lt;Color&gt;标记中的空格
            // 去掉&lt;Button&gt;的空格, 限制/&gt;的空格(如 / >)
            String se = markup;
            // Normalisation comes before scanning because scan only matches exact forms. Opening
            // tags that take attributes lose only the spaces right after '<' ("< Font" becomes
            // "<Font"), while bare and closing tags lose all inner spaces ("< / B >" becomes
            // "</B>").
            se = se.replaceAll("<\\s+Button", "<Button");
            // This applies to the whole text, not only to buttons, so "/ >" anywhere becomes "/>".
            se = se.replaceAll("/\\s*>", "/>");

            se = se.replaceAll("<\\s*B\\s*>", "<B>");
            se = se.replaceAll("<\\s*/\\s*B\\s*>", "</B>");
            se = se.replaceAll("<\\s+Font", "<Font");
            se = se.replaceAll("<\\s*/\\s*Font\\s*>", "</Font>");
            se = se.replaceAll("<\\s*I\\s*>", "<I>");
            se = se.replaceAll("<\\s*/\\s*I\\s*>", "</I>");
            se = se.replaceAll("<\\s+a", "<a");
            se = se.replaceAll("<\\s*/\\s*a\\s*>", "</a>");
            se = se.replaceAll("<\\s*U\\s*>", "<U>");
            se = se.replaceAll("<\\s*/\\s*U\\s*>", "</U>");
            se = se.replaceAll("<\\s+Color", "<Color");
            se = se.replaceAll("<\\s*/\\s*Color\\s*>", "</Color>");
            se = se.replaceAll("<\\s+Align", "<Align");
            se = se.replaceAll("<\\s*/\\s*Align\\s*>", "</Align>");
            markup = se;

            // 以下是确定样式的模块
            this.scan(list, 101, markup);
        }
        return list;
    }

    /**
     * Returns only the text of the segments, in order, with tags stripped and buttons skipped;
     * e.g. "<B>Hi</B> there" gives "Hi there". Anything that does not pass the tag checks stays in
     * as text.
     */
    public final String extractText(String markup) {
        List list = this.parseMarkup(markup);
        StringBuilder sb = new StringBuilder();

        Iterator I = list.iterator();
        while (I.hasNext()) {
            // Every item in the list is a TagHandler, so this cast holds, and the kind decides the
            // further cast.
            TagHandler lp = (TagHandler) I.next();

            if (lp.getKind() == TagHandler.TEXT_SEGMENT) {
                sb.append(((TextSegment) lp).getText());
            }
        }

        return sb.toString();
    }
}
