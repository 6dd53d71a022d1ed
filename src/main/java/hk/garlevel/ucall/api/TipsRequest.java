/*
 * Asks the info service for tips, sending the id and update id of every tip already stored
 * locally. buildRequest gathers the app's number and package name plus those pairs from
 * TipsDatabase, signs the data and wraps it with the inherited header. onResponse parses each
 * returned tip into a TipInfo and appends it to the TipsResponse that fetch returns.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDatabase;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TipsRequest extends BaseApi {

    /**
     * Returned by fetch and filled by onResponse; parsed tips accumulate in its list.
     */
    private TipsResponse response;

    public TipsRequest() {
        response = new TipsResponse(this);
    }

    public final TipsResponse fetch() {
        send(buildRequest());
        return response;
    }

    private JSONObject buildRequest() {
        try {
            JSONObject requestData = new JSONObject();
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            requestData.put("method", "get-tips");
            requestData.put("unumber", appInfo.getUNumber());
            requestData.put("soft", appInfo.getPackageName());

            // When no tips are stored, the tips key is left out entirely instead of being sent
            // empty.
            List<TipInfo> tipList = TipsDatabase.queryTips();
            if (tipList != null && tipList.size() > 0) {
                JSONArray tipsArray = new JSONArray();
                for (TipInfo item : tipList) {
                    JSONObject tip = new JSONObject();
                    tip.put("id", item.tipId);
                    tip.put("updateid", item.tipUpdateId);
                    tipsArray.put(tip);
                }
                requestData.put("tips", tipsArray);
            }

            JSONObject body = new JSONObject();

            body.put("type", "info-service");
            // Signed only after the data object is complete, since the signature covers its
            // serialized text.
            body.put("sign", NDKUtil.signEncodeSimple(requestData.toString()));
            body.put("data", requestData);

            JSONObject msg = new JSONObject();
            request.put("id", CallManager.nextSequence());
            msg.put("header", request);
            msg.put("body", body);

            return msg;
        } catch (JSONException e) {
            String msg = "JSONException:" + e.getMessage();
            AppUtil.reserveHook();
        }
        // Reached only when a JSON error occurred while building.
        return null;
    }

    @Override
    protected final void onResponse(String result) {
        try {
            JSONObject jsonData = new JSONObject(result);
            JSONObject body = jsonData.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");

            if (data.has("result")) {
                response.result = data.getString("result");
            }

            if (data.has("desc")) {
                response.desc = data.getString("desc");
            }

            // Each tip copies only the keys present, and missing ones keep TipInfo's defaults. A
            // parse error partway through keeps the tips already appended.
            if (data.has("tips")) {
                JSONArray tips = data.getJSONArray("tips");
                int i = 0;
                while (i < tips.length()) {
                    JSONObject tip = tips.getJSONObject(i);
                    TipInfo tipInfo = new TipInfo();
                    if (tip.has("id")) {
                        tipInfo.tipId = tip.getString("id");
                    }

                    if (tip.has("updateid")) {
                        tipInfo.tipUpdateId = tip.getString("updateid");
                    }

                    if (tip.has("op")) {
                        tipInfo.operate = tip.getString("op");
                    }

                    if (tip.has("title")) {
                        tipInfo.title = tip.getString("title");
                    }

                    if (tip.has("body")) {
                        tipInfo.content = tip.getString("body");
                    }

                    response.tipList.add(tipInfo);
                    i++;
                }

            }
        } catch (Exception e) {
            String msg = "Exception getTips:" + e.getMessage();
            AppUtil.reserveHook();
        }
    }
}
