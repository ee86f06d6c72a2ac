/*
 * Form-encodes a JSON payload and posts it on a new thread. The code and reply body come back
 * through a main-looper handler. HttpPostData wraps the caller's listener and reduces the server's
 * result array to one confirmed product. HackingCheck passes the raw array through.
 */
package Welretec;

import IU.Purchase.PurchaseAdapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import taltemex.cont.lava_tv.ContainerActivity;

import com.google.billing.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends purchase receipts to the receipt server off the UI thread and always answers on the main
 * thread: 1000 when the server confirms, FAIL_CODE otherwise.
 */
public class SendReceipt {
	/** The receipt server; a setting that points at the server this app talks to. */
	public static String RECEIPT_URL = "http://localhost:8780/receipt";
	public static final int COMPLETE_CODE = 1000;
	public static final int FAIL_CODE = 20000;

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Neither constructor keeps its arguments.
	 */
	public SendReceipt(ContainerActivity activity) {
	}

	public SendReceipt(ContainerActivity activity, inapp_sale_info saleInfo) {
		this(activity);
	}

	/** Checks one new purchase; answers 1000 with its product id when the server confirms it. */
	public void HttpPostData(final Purchase purchase, final interfaceReceipt listener) {
		// The purchase time is sent as a decimal string.
		JSONObject receipt = PurchaseAdapter.getinstance().get_Google_InApp().CreateJsonData(purchase.getSku(),
				purchase.getPackageName(), purchase.getToken(), purchase.getOrderId(), "" + purchase.getPurchaseTime());
		post("receipt", receipt.toString(), new interfaceReceipt() {
			public void interfaceReceipt_Complete(int code, String answer) {
				try {
					// Only the reply body decides the result; the transport code is not looked at
					// here. Example: for sku "lava_season_1", an answer of
					// [{"product_id":"lava_season_1","result":"1000"}] yields COMPLETE_CODE with
					// that sku. A body that isn't such an array throws, is logged and falls
					// through.
					JSONArray results = new JSONArray(answer);
					for (int i = 0; i < results.length(); i++) {
						JSONObject r = results.getJSONObject(i);
						if (purchase.getSku().equals(r.getString("product_id")) && "1000".equals(r.getString("result"))) {
							listener.interfaceReceipt_Complete(COMPLETE_CODE, purchase.getSku());
							return;
						}
					}
				} catch (Exception e) {
					Log.d("SendReceipt", "receipt answer " + e);
				}
				// Reached when no entry matches or parsing failed, so the listener hears exactly
				// once.
				listener.interfaceReceipt_Complete(FAIL_CODE, null);
			}
		});
	}

	/** Checks stored purchases; answers with the server's result array. */
	public void HackingCheck(String kind, String json, interfaceReceipt listener) {
		post(kind, json, listener);
	}

	private void post(final String kind, final String json, final interfaceReceipt listener) {
		new Thread(new Runnable() {
			public void run() {
				int code = FAIL_CODE;
				String answer = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(RECEIPT_URL).openConnection();
					// Each limit is 5 seconds. A timeout throws and ends as FAIL_CODE with a null
					// answer.
					c.setConnectTimeout(5000);
					c.setReadTimeout(5000);
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					// The body is one form field whose name and value are both URL-encoded, such
					// as receipt=%7B... for kind "receipt".
					out.write((URLEncoder.encode(kind, "UTF-8") + "=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
					out.close();
					// Only HTTP 200 counts. Any other status leaves FAIL_CODE and a null answer.
					if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = c.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						// Copies the stream in 4096-byte chunks until read returns -1.
						for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
						in.close();
						answer = body.toString("UTF-8");
						code = COMPLETE_CODE;
					}
					c.disconnect();
				} catch (Exception e) {
					Log.d("SendReceipt", "receipt server " + e);
				}
				// The catch falls through to here, so the listener is answered on failure too.
				final int c2 = code;
				final String a2 = answer;
				main.post(new Runnable() {
					public void run() {
						listener.interfaceReceipt_Complete(c2, a2);
					}
				});
			}
		}).start();
	}
}
