/*
 * Checks for an app update. checkVersion builds a signed check-version request with the package
 * name and version, sends it via BaseApi, and returns the shared VersionResp. onResponse copies
 * result, desc, verstate, verdesc and verurl from the reply's body.data. This class declares no
 * constructor, so its implicit one calls BaseApi's no-argument constructor.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.ucall.download.AppUtil;

public final class VersionRequest extends BaseApi {

	private VersionResp resp = new VersionResp(this);
	
	private JSONObject buildVersionJson()
	{
		JSONObject rootNode = null;
		try {
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			JSONObject jdata = new JSONObject();
			jdata.put("method", "check-version");
			// Platform is the literal "android" here, not AppInfo.getAndroidVersion().
			jdata.put("platform", "android");
			jdata.put("soft", info.getPackageName());
			jdata.put("version", info.getVersionName());
			// vercode is converted to text with +"", matching LoginRequest.
			jdata.put("vercode", info.getVersionCode()+"");
			JSONObject jbody = new JSONObject();
			jbody.put("type", "info-service");
			// The sign covers jdata as it stands here, so every version field must be put above
			// this line.
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);
			rootNode = new JSONObject();
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			String errMsg = "JSONException:" + e.getMessage();
			AppUtil.debugLog();
			rootNode = null;
		}
		return rootNode;
	}
	
	public VersionResp checkVersion() {
		super.send(buildVersionJson());
		return resp;
	}
	
	/**
	 * verurl is trimmed. Keys missing from the reply keep their prior values, which on a fresh
	 * object means verstate 0 and empty strings.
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
            if (jdata.has("verstate")) {
            	resp.verstate = jdata.getInt("verstate");
            }
            if (jdata.has("verdesc")) {
            	resp.verdesc = jdata.getString("verdesc");
            }
            if (jdata.has("verurl")) {
            	resp.verurl = jdata.getString("verurl").trim();
            }
            
        } catch (Exception e) {
            String errMsg = "Exception:" + e.getMessage();
            AppUtil.debugLog();
        }
    }
}
