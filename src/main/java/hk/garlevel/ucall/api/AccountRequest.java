/*
 * Fetches the current account's info from the server. getAccountInfo builds a signed get-accinfo
 * request from the stored AppInfo, hands it to the inherited send, and returns this instance's
 * single AccountResp. onResponse parses the reply's body.data and copies each field it finds into
 * that same AccountResp. The object a caller holds is therefore updated in place, and it keeps its
 * constructor defaults, or values from an earlier call, for any key the reply leaves out.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;

public final class AccountRequest extends BaseApi {
	
	/**
	 * There is one response object per request instance, and every getAccountInfo call returns it,
	 * so repeated calls share and overwrite it.
	 */
	private AccountResp resp = new AccountResp(this);
	
	public AccountRequest() {
		super((byte) 0);
	}
	
	/**
	 * Returns the header plus the body, or null if any put throws JSONException.
	 */
	private JSONObject buildAccountJson() {
		JSONObject rootNode = null;
		try {
			JSONObject jdata = new JSONObject();
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			jdata.put("method", "get-accinfo");
			jdata.put("unumber", info.getUNumber());
			jdata.put("soft", info.getPackageName());

			JSONObject jbody = new JSONObject();
			jbody.put("type", "cb-service");
			// The sign is computed over jdata's text at this point, so a field added to jdata
			// after this line would not be covered by it.
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			// Each build stamps a fresh sequence id onto the inherited header object, replacing
			// the id from any earlier call.
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}
	
	public AccountResp getAccountInfo() {
		super.send(buildAccountJson());
		return resp;
	}
	
	/**
	 * A missing body or data object, or a non-numeric value for an int field, throws and ends
	 * parsing in the catch. Fields set before the failing key keep their new values.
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
            if (jdata.has("notactivemoney")) {
            	resp.notactivemoney = jdata.getInt("notactivemoney");
            }
            if (jdata.has("cbmoney")) {
            	resp.cbmoney = jdata.getInt("cbmoney");
            }
            if (jdata.has("vip")) {
            	resp.vip = jdata.getInt("vip");
            }
            if (jdata.has("jifen")) {
            	resp.jifen = jdata.getInt("jifen");
            }
            if (jdata.has("dengji")) {
            	resp.dengji = jdata.getInt("dengji");
            }
            if (jdata.has("anstel")) {
            	resp.anstel = jdata.getString("anstel");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }
}
