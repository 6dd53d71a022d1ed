/*
 * Sets a new password for an account given by number and captcha. setPassword builds "set-pwd"
 * data with that number as username, plus the new password, captcha and package. It signs the data
 * with signEncodeSimple, which takes no password, and sends it with the shared header over the
 * primary server list. onResponse copies result and desc into the reused SetPasswordResp.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPasswordApi extends BaseApi {

	private SetPasswordResp resp;

	public SetPasswordApi() {
		super((byte) 0);
		resp = new SetPasswordResp(this);
	}

	private JSONObject buildRequest(String unumber, String captcha,
			String newPassword) {
		JSONObject msg = null;
		try {
			JSONObject data = new JSONObject();
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

			data.put("method", "set-pwd");
			// The account number comes from the caller's parameter rather than from AppInfo.
			data.put("username", unumber);
			data.put("newpwd", newPassword);
			data.put("captcha", captcha);
			data.put("soft", appInfo.getPackageName());

			JSONObject body = new JSONObject();
			body.put("type", "acc-service");
			body.put("sign", NDKUtil.signEncodeSimple(data.toString()));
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

	public SetPasswordResp setPassword(String unumber, String captcha,
			String newPassword) {
		JSONObject msg = buildRequest(unumber, captcha, newPassword);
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
			System.out.println(log);
		}
	}

}
