/*
 * Registers a phone number with a captcha. register builds a cap-reg request with the number,
 * captcha, device ids, agent and channel ids and app version details, signs it with
 * NDKUtil.signEncodeSimple, sends it via BaseApi, and returns the shared RegisterResp. onResponse
 * copies the account fields the server returns into that object, including a password.
 */
package hk.garlevel.ucall.api;

import android.os.Build;

import hk.garlevel.util.NDKUtil;
import hk.garlevel.ucall.download.AppUtil;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.PhoneInfo;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends BaseApi {
	
	private RegisterResp resp = new RegisterResp(this);
	
	public RegisterRequest() {
		super((byte) 0);
	}
	
	private JSONObject buildRegisterJson(String teleNumber, String captcha) {
		JSONObject rootNode = null;
		try {
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			PhoneInfo phone = UCallApplication.getEngine().getPhoneInfo();
			JSONObject jdata = new JSONObject();
			jdata.put("method", "cap-reg");
			jdata.put("tel", teleNumber);
			jdata.put("captcha", captcha);
			jdata.put("imei", phone.getDeviceId());
			jdata.put("imsi", phone.getImsi());
			jdata.put("ua", Build.MODEL);
			jdata.put("agentid", info.getAgentId());
			jdata.put("channelid", info.getChannelId());
			jdata.put("platform", AppInfo.getAndroidVersion());
			jdata.put("soft", info.getPackageName());
			jdata.put("version", info.getVersionName());
			// vercode is put exactly as getVersionCode returns it, without the +"" conversion that
			// LoginRequest and VersionRequest apply.
			jdata.put("vercode", info.getVersionCode());
			jdata.put("netname", AppUtil.getNetName());
			
			JSONObject jbody = new JSONObject();
			jbody.put("type", "acc-service");
			// The sign covers only jdata's text, with no separate secret, so every field above,
			// the captcha included, must be put before this line to be covered.
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			// Each registration attempt gets a fresh sequence id on the inherited header.
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}
	
	public RegisterResp register(String teleNumber, String captcha) {
		super.send(buildRegisterJson(teleNumber, captcha));
		return resp;
	}
	
	/**
	 * Fields are overwritten only for keys that are present, so reverse and cbmoney stay 0 from
	 * the constructor if absent. An exception, such as a missing data object, leaves the remaining
	 * fields untouched and only prints its message.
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
            if (jdata.has("cbmoney")) {
            	resp.cbmoney = jdata.getInt("cbmoney");
            }
            if (jdata.has("unumber")) {
            	resp.unumber = jdata.getString("unumber");
            }
            if (jdata.has("password")) {
            	resp.password = jdata.getString("password");
            }
            if (jdata.has("regdate")) {
            	resp.regdate = jdata.getString("regdate");
            }
            if (jdata.has("tel")) {
            	resp.tel = jdata.getString("tel");
            }
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
