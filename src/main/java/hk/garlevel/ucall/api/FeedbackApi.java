/*
 * Uploads a user feedback entry. submit builds "upload-fb" data with the account number, package,
 * Android version, app version, and the feedback type and text. It signs the data with
 * signEncodeSimple, attaches the shared header with a new id and sends the message. onResponse
 * copies result and desc into the reused FeedbackResp.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackApi extends BaseApi{

	private FeedbackResp resp;

	/**
	 * Uses BaseApi's no-argument constructor, so this class alone among these sends to the
	 * secondary server list (mode 2).
	 */
	public FeedbackApi() {
		resp = new FeedbackResp(this);
	}

	private JSONObject buildRequest(String fbtype, String fbdesc) {
		JSONObject msg = null;
		try {
			JSONObject data = new JSONObject();
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

			data.put("method", "upload-fb");
			data.put("unumber", appInfo.getUNumber());
			data.put("soft", appInfo.getPackageName());

			data.put("platform", appInfo.getAndroidVersion());
			data.put("version", appInfo.getVersionName());
			data.put("fbtype", fbtype);
			data.put("fbdesc", fbdesc);

			JSONObject body = new JSONObject();
			body.put("type", "info-service");
			body.put("sign", NDKUtil.signEncodeSimple(data.toString()));
			body.put("data", data);

			msg = new JSONObject();
			request.put("id", CallManager.nextSequence());
			msg.put("header", request);
			msg.put("body", body);
		}
		catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}

	public FeedbackResp submit(String fbtype, String fbdesc) {
		JSONObject msg = buildRequest(fbtype, fbdesc);
		super.send(msg);
		return resp;
	}

	@Override
	protected void onResponse(String streamData) {
		try {
			JSONObject msg = new JSONObject(streamData);
			JSONObject body = msg.getJSONObject("body");
			JSONObject data = body.getJSONObject("data");
			if (data.has("result")) {
				resp.result = data.getString("result");
			}
			if (data.has("desc")) {
				resp.desc = data.getString("desc");
			}
		} catch (Exception e) {
			String log = "Exception:" + e.getMessage();
			hk.garlevel.ucall.download.AppUtil.reserveHook();
		}
	}

}
