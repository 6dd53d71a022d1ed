/*
 * Holds the outcome of a server-list query: the result, a description and one address array per
 * server kind, each null unless the reply carried it.
 */
package hk.garlevel.ucall.api;

import org.json.JSONArray;

/** 获取服务器地址附带信息类 */
public final class ServerResponse {

    public String result;
    public String desc;

    public JSONArray iServerArr;
    public JSONArray infoServerArr;

    final ServerListRequest owner;

    public ServerResponse(ServerListRequest parent) {
      // This placeholder differs from "success", so callers that check for "success" treat an
      // unfilled response as failed.
      result = "result_default";
      desc = "";
      iServerArr = null;
      infoServerArr = null;
      owner = parent;
    }

    @Override
    public final String toString() {
      return "Resp [result=" + result + ", desc=" + desc + ", jIServerArr="
              + iServerArr + ", jInfoServerArr=" + infoServerArr + "]";
    }
  }
