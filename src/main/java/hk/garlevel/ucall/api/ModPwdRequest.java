/*
 * Builds and sends a password-change request and collects the server's result and description into
 * a ServerResp. modifyPassword builds the JSON message, hands it to the inherited send and returns
 * the response object. onResponse fills that object from the reply text.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModPwdRequest extends BaseApi {

    /**
     * Single response object for this request; callers read result and desc from it.
     */
    private ServerResp response;

    public ModPwdRequest() {
        super((byte) 0);
        response = new ServerResp(this);
    }

    public final ServerResp modifyPassword(String username, String newPwd, String oldPwd) {
        send(buildRequest(username, newPwd, oldPwd));
        return response;
    }

    private JSONObject buildRequest(String username, String newPwd, String oldPwd) {
        JSONObject msg = null;
        try {
            JSONObject body = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("method", "mod-pwd");
            data.put("username", username);
            data.put("newpwd", newPwd);
            data.put("soft", UCallApplication.getEngine().getAppInfo().getPackageName());

            body.put("type", "acc-service");
            // The signature is computed over the serialized data object, keyed with the old
            // password, so data must be complete before this line.
            body.put("sign", NDKUtil.signEncode(data.toString(), oldPwd));
            body.put("data", data);

            msg = new JSONObject();
            // Gives the inherited request header a fresh sequence number as its id.
            request.put("id", CallManager.nextSequence());
            msg.put("header", request);
            msg.put("body", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null when a JSON error occurred while building.
        return msg;
    }

    @Override
    protected final void onResponse(String result) {
        try {
            JSONObject jsData = new JSONObject(result);
            JSONObject body = jsData.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");

            // Fields missing from the reply keep the ServerResp defaults; a malformed reply is
            // printed and ignored.
            if (data.has("result")) {
                response.result = data.getString("result");
            }

            if (data.has("desc")) {
                response.desc = data.getString("desc");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }
}
