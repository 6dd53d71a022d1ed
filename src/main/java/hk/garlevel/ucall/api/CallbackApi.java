/*
 * Asks the server to start a callback to a given callee for the current account. callback builds
 * "callback" data with the account number, package name, callee and a cbtel flag. It signs the
 * data with the account password and sends it with the shared header over the primary server list.
 * onResponse fills the reused CallbackResp, which callback returns.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackApi extends BaseApi {

	private CallbackResp resp;

	public CallbackApi() {
		super((byte) 0);
		resp = new CallbackResp(this);
	}

	private JSONObject buildRequest(String callee) {
		JSONObject msg = null;
		try {
			JSONObject data = new JSONObject();
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

			data.put("method", "callback");
			data.put("unumber", appInfo.getUNumber());
			data.put("soft", appInfo.getPackageName());
			data.put("callee", callee);
			// cbtel is 1 when the current answer number in settings equals AppInfo's phone number,
			// and 0 otherwise.
			if (UCallApplication.getEngine().getSettings().getCurAnswerTelnum()
					.equals(appInfo.getPhoneNumber())) {
				data.put("cbtel", 1);
			} else {
				data.put("cbtel", 0);
			}

			JSONObject body = new JSONObject();
			body.put("type", "cb-service");
			// This request is signed with signEncode and the account password, unlike the charge
			// requests, which use signEncodeSimple.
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
			// cbpricedesc is optional; when it is absent, cbPriceDesc keeps its previous value,
			// which is empty on the first call.
			if (data.has("cbpricedesc")) {
				resp.cbPriceDesc = data.getString("cbpricedesc");
			}
		} catch (Exception e) {
			String log = "Exception:" + e.getMessage();
			System.out.println(log);
		}
	}

	public CallbackResp callback(String callee) {
		JSONObject msg = buildRequest(callee);
		super.send(msg);
		return resp;
	}

}
