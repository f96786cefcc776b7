/*
 * Starts a payment for the order held in SdkManager.payData. platformPay posts the order to the
 * payment init endpoint, and the response chooses between a web payment inside SDKActivity and the
 * channel's IPlatformSdk, which is given the server's order number and amount. The channel's
 * result returns through mPlatformCallBackListener, which maps channel codes onto the pay listener
 * codes 221, 222 and 223. A single lazily created instance keeps the activity, pay way code and
 * web view between these calls, so setPlatformSdk has to be called before a channel payment can
 * start.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

public class PlatformPay {
	private static PlatformPay mInstance;

	private Activity mActivity;
	private IPlatformSdk mPlatformSdk;
	private String mPayWayCode;
	private PayWebView mPayWebView;

	/**
	 * The instance is created on first use, and every later call returns that same object.
	 */
	public static PlatformPay getInstance() {
		if (mInstance == null) {
			synchronized (PlatformPay.class) {
				if (mInstance == null) {
					mInstance = new PlatformPay();
				}
			}
		}
		return mInstance;
	}

	public PlatformPay setPlatformSdk(IPlatformSdk mPlatformSdk) {
		this.mPlatformSdk = mPlatformSdk;
		return this;
	}

	private PlatformPay(){ }

	public void platformPay(final Activity activity) {
		this.mActivity = activity;
		initPayChannel(activity);
	}

	private void initPayChannel(final Activity activity) {
		Map<String, String> postMap = new HashMap<>();
		// Without a channel SDK a fixed pay way code is sent.
		if (mPlatformSdk != null) {
			mPayWayCode = mPlatformSdk.getPayWayCode(activity);
		} else {
			mPayWayCode = "boRan";
		}
		postMap.put("money", String.valueOf(SdkManager.payData.getMoney()));
		postMap.put("serverId", SdkManager.payData.getServerId());
		postMap.put("roleId", SdkManager.payData.getRoleId());
		// The sign is computed before the remaining fields are added, so it covers only money,
		// serverId and roleId.
		postMap.put("sign", SdkUrl.getSign(postMap, "YOUR_SIGN_KEY"));
		postMap.put("extInfo", SdkManager.payData.getExtInfo());
		postMap.put("roleName", SdkManager.payData.getRoleName());
		postMap.put("payWayCode", mPayWayCode);
		postMap.put("product", SdkManager.payData.getProductName());
		// The progress shown here is dismissed in onFinish, whatever the outcome.
		DaldaRaProgress.getInstance(activity).showProgress("加载中");
		TwitterRestClient.post(
				SdkUrl.getNewPayUrl("/v2/game/init"),
				new NewFetchSdkUrlParams(activity).fetchParams(postMap),
				new SdkAsyncHttpStandardResponseHandler() {
					@Override
					public void onSuccess(int statusCode
							, Map<String, String> headers
							, byte[] rawJsonData) {
						if (statusCode == 200) {
							Map<String, Object> dataMap = (Map<String, Object>) new JsonObjectCoder().decode(new String(rawJsonData), null);
							// Any status other than 1 shows the server's msg as a toast, and the
							// pay listener is not called.
							if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
								// payMode 1, or the named platform, goes to the web page. Every
								// other mode goes to the channel SDK, using the order the server
								// returned.
								if (Integer.parseInt(dataMap.get("payMode").toString()) == 1 || SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {
									boRanPay(activity, dataMap.get("payUrl").toString());
								} else {
									final Map<String, Object> orderDataMap = (Map<String, Object>) dataMap.get("orderInfo");
									// The channel payment is started on the UI thread.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											platFormSdkPay(activity, orderDataMap.get("orderNum").toString(), orderDataMap.get("orderMoney").toString(), null);
										}
									});
								}
							} else {
								String dataMsg = dataMap.get("msg").toString();
								Utils.getInstance().toast(mActivity, dataMsg);
							}
						} else {
							// A non-200 reply that still reaches onSuccess is reported as failure
							// 222.
							SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 3（statusCode=" + statusCode + "）");
						}
					}

					@Override
					public void onFailure(int statusCode
							, Map<String, String> headers
							, byte[] rawJsonData
							, Throwable throwable) {
						SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (null == throwable ? "" : throwable.toString()) + "）");
					}

					@Override
					public void onFinish() {
						DaldaRaProgress.getInstance(activity).dissmissProgress();
					}
				});
	}

	private void boRanPay(Activity activity, String payUrl) {
		Intent intent = new Intent(activity, SDKActivity.class);
		intent.putExtra("KEY_POSITION", 2);
		intent.putExtra("KEY_MONEY", SdkManager.payData.getMoney());
		intent.putExtra("KEY_PRDUCTNAME", SdkManager.payData.getProductName());
		intent.putExtra("KEY_EXTINFO", SdkManager.payData.getExtInfo());
		intent.putExtra("KEY_SERVERID", SdkManager.payData.getServerId());
		intent.putExtra("KEY_ROLEID", SdkManager.payData.getRoleId());
		intent.putExtra("KEY_ROLENAME", SdkManager.payData.getRoleName());
		intent.putExtra("KEY_PAY_URL", payUrl);
		SDKActivity.start(activity, intent);
	}

	/**
	 * A web payment page can also call this, passing its view so that the callback can close it.
	 */
	public void platFormSdkPay(Activity activity, String orderNum, String finalMoney, PayWebView webView) {
		this.mPayWebView = webView;
		this.mActivity = activity;
		SdkManager.payData.setBoRanOrderNum(orderNum);
		// The server's amount replaces the local one; for example "12.00" becomes 12.0. Text that
		// is not a number throws NumberFormatException.
		SdkManager.payData.setMoney(Float.valueOf(finalMoney));
		// Without a channel SDK nothing happens and no callback is made.
		if (null != mPlatformSdk) {
			// An empty product id is set to a fixed value first; after that, both branches make
			// the same call.
			if (TextUtils.isEmpty(SdkManager.payData.getProductId()) || SdkManager.payData.getProductId() == "") {
				SdkManager.payData.setProductId("123456");
				mPlatformSdk.payPlatformSdk(activity
						, SdkManager.payData
						, mBoRanSdkSetting
						, mPlatformCallBackListener);
			} else {
				mPlatformSdk.payPlatformSdk(activity
						, SdkManager.payData
						, mBoRanSdkSetting
						, mPlatformCallBackListener);
			}
		}
	}

	/**
	 * When a web view is present, only codes 6 and 9 are forwarded, as 223 with the channel's
	 * text, and they close the view; all other codes are dropped. Without a view, 6 and 9 become
	 * 223, 7 becomes 221, and anything else becomes 222.
	 */
	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int code, String result, boolean isH5) {
			if (null != mPayWebView) {
				switch (code) {
					case 6:
						SdkManager.defaultSDK().getOnPayListener().callBack(223, result);
						mPayWebView.close();
						break;
					case 9:
						SdkManager.defaultSDK().getOnPayListener().callBack(223, result);
						mPayWebView.close();
						break;
					default:
						break;
				}
			} else {
				switch (code) {
					case 6:
						SdkManager.defaultSDK().getOnPayListener().callBack(223, result);
						break;
					case 7:
						SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
						break;
					case 9:
						SdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
						break;
					default:
						SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败");
						break;
				}
			}
		}
	};
	/**
	 * This is read once when the singleton is constructed, so it keeps the setting object that
	 * SdkManager returned at that moment.
	 */
	private DaldaRaSdkSetting mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();
}
