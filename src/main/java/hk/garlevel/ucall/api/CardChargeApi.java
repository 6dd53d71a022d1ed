/*
 * Sends a "u-charge" request that charges the current account using a card number and card
 * password. cardCharge builds the data, adding productid only when it is non-empty, and signs it
 * with signEncodeSimple. It attaches the shared header with a new sequence id and sends the
 * message over the primary server list. onResponse copies result and desc into the single
 * CardChargeResp that every call returns.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallManager;
import hk.garlevel.util.NDKUtil;
import hk.caldatia.ucall.UCallApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardChargeApi extends BaseApi{

	private CardChargeResp resp;

	public CardChargeApi() {
		// The byte overload selects the primary server list.
		super((byte) 0);
		resp = new CardChargeResp(this);
	}

	private JSONObject buildRequest(String cardnum, String cardpwd, int amount, String productId) {
		JSONObject msg = null;
		try {
			JSONObject data = new JSONObject();
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

			data.put("method", "u-charge");
			data.put("unumber", appInfo.getUNumber());
			data.put("soft", appInfo.getPackageName());

			data.put("cardnum", cardnum);
			data.put("cardpwd", cardpwd);
			data.put("amount", amount);

			// A null or empty product id leaves the key out.
			if (productId != null && productId.length() != 0){
				data.put("productid", productId);
			}

			JSONObject body = new JSONObject();
			body.put("type", "cc-service");
			// The signature covers data as serialized at this line, so every data field must be
			// added before it.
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

	public CardChargeResp cardCharge(String cardnum, String cardpwd, int amount, String productId) {
		JSONObject msg = buildRequest(cardnum, cardpwd, amount, productId);
		super.send(msg);
		return resp;
	}

	@Override
	protected void onResponse(String streamData) {
		try {
			JSONObject msg = new JSONObject(streamData);
			JSONObject body = msg.getJSONObject("body");
			JSONObject data = body.getJSONObject("data");
			// Absent keys keep their earlier values, for example "result_default" when no reply
			// has been parsed yet.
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
