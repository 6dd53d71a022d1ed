/*
 * Registers an account by phone number. register builds "tel-reg" data with the number and the
 * device and app details: device id, IMSI, model, agent and channel ids, Android version, package,
 * version name and code, and network name. It signs the data with signEncodeSimple and sends it
 * with the shared header over the primary server list. onResponse copies the returned account
 * number, password, callback money, registration date and phone into the reused TelRegResp. The
 * request matches CodeRegApi's except that "tel" replaces "code".
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.PhoneInfo;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelRegApi extends BaseApi {

	private TelRegResp resp;

	public TelRegApi() {
		super((byte) 0);
		resp = new TelRegResp(this);
	}

	private JSONObject buildRequest(String tel) {
		JSONObject msg = null;
		try {
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
			PhoneInfo phoneInfo = UCallApplication.getEngine().getPhoneInfo();

			JSONObject data = new JSONObject();
			data.put("method", "tel-reg");
			data.put("tel", tel);
			data.put("imei", phoneInfo.getDeviceId());
			data.put("imsi", phoneInfo.getImsi());
			data.put("ua", android.os.Build.MODEL);
			data.put("agentid", appInfo.getAgentId());
			data.put("channelid", appInfo.getChannelId());
			data.put("platform", AppInfo.getAndroidVersion());
			data.put("soft", appInfo.getPackageName());
			data.put("version", appInfo.getVersionName());
			data.put("vercode", appInfo.getVersionCode());
			// The network name is read from AppUtil.getNetName each time a request is built.
			data.put("netname", AppUtil.getNetName());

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
			// getInt throws on a non-numeric cbmoney, and then unumber, password, regdate and tel
			// are not copied.
			if (data.has("cbmoney")) {
				resp.cbmoney = data.getInt("cbmoney");
			}
			if (data.has("unumber")) {
				resp.unumber = data.getString("unumber");
			}
			if (data.has("password")) {
				resp.password = data.getString("password");
			}
			if (data.has("regdate")) {
				resp.regDate = data.getString("regdate");
			}
			if (data.has("tel")) {
				resp.tel = data.getString("tel");
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());

		}

	}

	public TelRegResp register(String tel) {
		JSONObject msg = buildRequest(tel);
		super.send(msg);
		return resp;
	}

}
