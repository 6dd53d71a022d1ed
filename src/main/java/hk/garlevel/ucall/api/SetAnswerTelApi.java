/*
 * Submits a new answer number for the current account with a captcha, using the "set-anstel"
 * method. setAnswerTel builds data with the account number, package, number, captcha and a pay
 * value of 50. It signs the data with the account password through signEncode and sends it with
 * the shared header over the primary server list. onResponse fills the reused SetAnswerTelResp.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetAnswerTelApi extends BaseApi {

	private SetAnswerTelResp resp;

	public SetAnswerTelApi() {
		super((byte) 0);
		resp = new SetAnswerTelResp(this);
	}

	private JSONObject buildRequest(String tel, String captcha) {
		JSONObject msg = null;
		try {
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
			JSONObject data = new JSONObject();

			data.put("method", "set-anstel");
			data.put("unumber", appInfo.getUNumber());
			data.put("soft", appInfo.getPackageName());
			data.put("tel", tel);
			data.put("captcha", captcha);
			// pay is always 50 in this request.
			data.put("pay", 50);

			JSONObject body = new JSONObject();
			body.put("type", "cb-service");
			// Keyed by the account password, as in CallbackApi.
			body.put("sign",
					NDKUtil.signEncode(data.toString(), appInfo.getPassword()));
			body.put("data", data);

			msg = new JSONObject();
			request.put("id", CallManager.nextSequence());
			msg.put("header", request);
			msg.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}

	public SetAnswerTelResp setAnswerTel(String tel, String captcha) {
		JSONObject msg = buildRequest(tel, captcha);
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
