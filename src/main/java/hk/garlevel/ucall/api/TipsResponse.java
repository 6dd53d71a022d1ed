/*
 * Result of a tips query: a status, a message and the list of TipInfo objects parsed from the
 * reply.
 */
package hk.garlevel.ucall.api;

import java.util.ArrayList;
import java.util.List;

/** 提示消息返回 */
public final class TipsResponse {

    public String result;

    public String desc;

    public List tipList;

    public TipsResponse(TipsRequest parent) {
        result = "result_default";
        // This message (connection to server failed, please retry) remains when no reply sets
        // desc, so it is what callers see after a failed exchange.
        desc = "连接服务器失败，请重试";
        tipList = new ArrayList();
        this.owner = parent;
    }

    final TipsRequest owner;

    @Override
    public final String toString() {
        return (new StringBuilder("Resp [result=")).append(result).
                append(", desc=").append(desc).append(", tipList=").
                append(tipList).append("]").toString();
    }
}
