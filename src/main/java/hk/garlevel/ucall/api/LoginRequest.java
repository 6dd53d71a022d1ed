/*
 * Logs in a user. login builds a login request with the username, device ids, model, platform, app
 * version and network name, and signs it together with the password through NDKUtil.signEncode. It
 * then sends the request via BaseApi and returns the shared LoginResp. onResponse copies the
 * account fields and verstate, verdesc and verurl present in the reply's body.data into that
 * object.
 */
package hk.garlevel.ucall.api;

import android.os.Build;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.data.PhoneInfo;
import hk.garlevel.ucall.download.AppUtil;

public final class LoginRequest extends BaseApi {
	
	private LoginResp resp = new LoginResp(this);
	
	public LoginRequest() {
		super((byte) 0);
	}
	
	private JSONObject buildLoginJson(String username, String password) {
		JSONObject rootNode = null;
		try {
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			// AppInfo and PhoneInfo both come from the application engine and are read at build
			// time, so each login request carries their values as of that call.
			PhoneInfo phone = UCallApplication.getEngine().getPhoneInfo();
			JSONObject jdata = new JSONObject();
			jdata.put("method", "login");
			jdata.put("username", username);
			jdata.put("imei", phone.getDeviceId());
			jdata.put("imsi", phone.getImsi());
			jdata.put("ua", Build.MODEL);
			jdata.put("platform", AppInfo.getAndroidVersion());
			jdata.put("soft", info.getPackageName());
			jdata.put("version", info.getVersionName());
			// vercode is sent as text through +"", as VersionRequest also does, whereas
			// RegisterRequest puts getVersionCode's value directly.
			jdata.put("vercode", info.getVersionCode()+"");
			jdata.put("netname", AppUtil.getNetName());

			JSONObject jbody = new JSONObject();
			jbody.put("type", "acc-service");
			// password is never put into jdata; it is only passed to NDKUtil.signEncode together with
			// jdata's text. All data fields must be put before this line.
			jbody.put("sign", NDKUtil.signEncode(jdata.toString(), password));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			// Replaces the id on the inherited header with a new sequence number for this login.
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}
	
	public LoginResp login(String username, String password) {
		super.send(buildLoginJson(username, password));
		return resp;
	}
	
	/**
	 * Keys absent from the reply leave their earlier values. A parse failure stops at the failing
	 * key and only prints the message.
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
            if (jdata.has("unumber")) {
            	resp.unumber = jdata.getString("unumber");
            }
            if (jdata.has("tel")) {
            	resp.tel = jdata.getString("tel");
            }
            if (jdata.has("regdate")) {
            	resp.regdate = jdata.getString("regdate");
            }
            if (jdata.has("verstate")) {
            	resp.verstate = jdata.getInt("verstate");
            }
            if (jdata.has("verdesc")) {
            	resp.verdesc = jdata.getString("verdesc");
            }
            if (jdata.has("verurl")) {
            	// Surrounding whitespace is removed from verurl, while the other string fields are
            	// stored as received.
            	resp.verurl = jdata.getString("verurl").trim();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
