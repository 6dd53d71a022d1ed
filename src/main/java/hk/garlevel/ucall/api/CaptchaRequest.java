/*
 * Requests a captcha for a phone number. requestCaptcha builds a signed get-cap request carrying
 * the number, the caller's type and the app's agent and channel ids, sends it through BaseApi, and
 * returns the shared CaptchaResp. onResponse fills that object's result, desc and reverse from the
 * reply's body.data, changing only the keys that are present.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;

public final class CaptchaRequest extends BaseApi {
	
	private CaptchaResp resp = new CaptchaResp(this);
	
	public CaptchaRequest() {
		super((byte) 0);
	}
	
	private JSONObject buildCaptchaJson(String teleNumber, String type) {
		JSONObject rootNode = null;
		try {
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			JSONObject jdata = new JSONObject();
			jdata.put("method", "get-cap");
			jdata.put("tel", teleNumber);
			jdata.put("type", type);
			jdata.put("soft", info.getPackageName());
			jdata.put("agentid", info.getAgentId());
			jdata.put("channelid", info.getChannelId());
			jdata.put("platform", AppInfo.getAndroidVersion());
			
			JSONObject jbody = new JSONObject();
			jbody.put("type", "acc-service");
			// The sign covers jdata as built so far, so every data field must be put above this
			// line to be included.
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			// The same inherited header is used each time, with its id replaced by the next
			// sequence number.
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}
	
	public CaptchaResp requestCaptcha(String teleNumber, String type) {
		super.send(buildCaptchaJson(teleNumber, type));
		return resp;
	}
	
	/**
	 * reverse stays -1 from the CaptchaResp constructor unless the reply carries it.
	 */
	@Override
    protected void onResponse(String res) {
        try {
            JSONObject jbody = new JSONObject(res).getJSONObject("body");
            JSONObject jdata = jbody.getJSONObject("data");
            if (jdata.has("result")) {
                resp.result = jdata.getString("result");
            }
            if (jdata.has("desc")) {
                resp.desc = jdata.getString("desc");
            }
            if (jdata.has("reverse")) {
            	resp.reverse = jdata.getInt("reverse");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }
}
