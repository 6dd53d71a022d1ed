/*
 * Submits a card charge. charge puts the card number, password, amount, ctype and an optional
 * product id into a signed card-charge request, sends it via BaseApi, and returns the shared
 * ChargeResp. onResponse copies only result and desc from the reply's body.data into that object.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;

public final class ChargeRequest extends BaseApi {

	private ChargeResp resp = new ChargeResp(this);

	public ChargeRequest() {
		super((byte) 0);
	}

	private JSONObject buildChargeJson(String number, String password, int amount, int ctype, String productid) {
		JSONObject rootNode = null;

		try {
			JSONObject jdata = new JSONObject();
			AppInfo info = UCallApplication.getEngine().getAppInfo();
			jdata.put("method", "card-charge");
			jdata.put("unumber", info.getUNumber());
			jdata.put("soft", info.getPackageName());
			jdata.put("cardnum", number);
			jdata.put("cardpwd", password);
			jdata.put("amount", amount);
			jdata.put("ctype", ctype);
			// productid is left out entirely when it is null or empty, so it is then neither sent
			// nor part of the signed text; for example, "" and null produce the same request.
			if ((productid != null) && (productid.length() != 0)) {
				jdata.put("productid", productid);
			}
			
			JSONObject jbody = new JSONObject();
			jbody.put("type", "cc-service");
			jbody.put("sign", NDKUtil.signEncodeSimple(jdata.toString()));
			jbody.put("data", jdata);

			rootNode = new JSONObject();
			request.put("id", CallManager.nextSequence());
			rootNode.put("header", request);
			rootNode.put("body", jbody);
		} catch (JSONException e) {
			e.printStackTrace();
			rootNode = null;
		}

		return rootNode;
	}

	/**
	 * Returns the same ChargeResp on every call, and result and desc keep their previous values
	 * for any key a reply omits.
	 */
	public ChargeResp charge(String number, String password, int amount, int ctype, String productid) {
		super.send(buildChargeJson(number, password, amount, ctype, productid));
		return resp;
	}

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
		} catch (Exception e) {
			System.out.println("Exception:" + e.getMessage());
		}
	}
}
