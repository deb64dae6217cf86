/*
 * Base AQuery callback for JSON requests that screens each reply before subclass code sees it.
 * callback logs the body and, on HTTP 200, routes on the reply's "r" code. An expired token opens
 * the login screen while retries remain. An error from the login-check URL shows a toast and opens
 * login. Every other 200 reply goes to doExtra. login posts the session's credentials, stores the
 * returned token and user fields in the Session and shared preferences, rewrites this request's
 * token through fixRequestParam, then re-sends it with async; param is overridden so the stored
 * %entity body can be read back for that rewrite.
 */
package com.vallevel.oa.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.common.utils.BrcLog;
import com.common.utils.SharedPreferenceUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleCallback extends AjaxCallback<JSONObject> {

		public static final String LOG_TAG = "AQuery-SimpleCallback";
		
		private AQuery mAquery;
		private ProgressDialog mProgress;
		
		/**
		 * Counts down in login; once it reaches 0, an expired-token reply shows an error toast
		 * instead of opening the login screen.
		 */
		private int mRetryNum = 2;
		
		/**
		 * Bound to the looper of the thread that constructs this callback; login posts the re-send
		 * through it.
		 */
		private Handler mHandler = new Handler();

		private final Context applicationContext = AppContext.getAppContext();

		/** AQuery 的请求参数（如 %entity 请求体）也记在这里，重发前可以取出改写 */
		private final Map<String, Object> mParams = new HashMap<>();

		/**
		 * Records every parameter before passing it on, because fixRequestParam must read the
		 * %entity body back; repeating a name overwrites the earlier value.
		 */
		@Override
		public AjaxCallback<JSONObject> param(String name, Object value) {
			mParams.put(name, value);
			return super.param(name, value);
		}

		private Object getParam(String name) {
			return mParams.get(name);
		}
		
		@Override
		public void callback(String url, JSONObject data, AjaxStatus status) {
			if (data != null) {
				BrcLog.d(LOG_TAG, "[Return]" + data.toString());
			}
			
			// Only HTTP 200 replies are inspected; other status codes are only logged.
			if (status.getCode() == 200) {
				if(NetworkResponseStatus.STATE_TOKEN_OUT_OF_TIME.equals(data.optString("r"))) {
					if(mRetryNum > 0) {
						gotoLogin();
					} else {
						ToastUtils.show(R.string.string_program_error);
					}
				} else if(NetworkResponseStatus.STATE_ERROR.equals(data.optString("r"))) {
					String message = data.optString("m");
					// An error from the login-check endpoint shows the login error and opens the
					// login screen without calling doExtra.
					if("https://jcp.oa-service.example/api/checkUserJc".equals(url)) {
						ToastUtils.show(R.string.login_error);
						gotoLogin();
						return;
					}
					doExtra(data);
				} else {
					doExtra(data);
				}
			} else if (status.getCode() == -101) {
				BrcLog.e(LOG_TAG, 
						status.getMessage()
						+ "(通常出现在网络关闭了,应用程序还未检测到的空白期,大概3秒)");
				String message = status.getMessage();
			} else {
				BrcLog.e(LOG_TAG, status.getMessage());
			}
		}
		
		/**
		 * Receives the parsed body of every HTTP 200 reply except an expired token or an error
		 * from the login-check URL.
		 */
		public abstract void doExtra(JSONObject data);
		
		private void login(final Session session) {
			// Decremented before posting, so each call uses up one retry even if the login request
			// then fails.
			mRetryNum --;
			BrcLog.e(LOG_TAG, "login ...");
			mAquery = new AQuery(applicationContext);
			mProgress = new ProgressDialog(applicationContext);
			mProgress.setMessage("Loading data...");
			JSONObject obj = new JSONObject();
			try {
				obj.putOpt("l", session.getAccount());
				obj.putOpt("p", session.getPassword());
				// Sends account and password as "l" and "p"; an "r" of "0" in the reply means
				// success.
				mAquery.progress(mProgress).post("https://jcp.oa-service.example/api/checkUserJc", obj, JSONObject.class, 
						new AjaxCallback<JSONObject>(){
							@Override
							public void callback(String url, JSONObject json,
									AjaxStatus status) {
								if (status.getCode() == 200) {
									try {
										if("0".equals(json.optString("r"))) {
											String accessToken = json.optString("T");
											String userType = json.optString("ut");
											String ln = json.optString("ln");
											String phoneNum = json.optString("phoneNum");
											String userId = json.optString("id");
											session.setToken(accessToken);
											session.setUserType(userType);
											session.setLn(ln);
											session.setPhoneNum(phoneNum);
											session.setUserId(userId);
											// The new token is written into this callback's URL or
											// body before async re-sends it, so the retried
											// request carries the new token.
											fixRequestParam(accessToken);
											SharedPreferenceUtils.saveString(applicationContext, "token", accessToken);
											SharedPreferenceUtils.saveString(applicationContext, "userType", userType);
											SharedPreferenceUtils.saveString(applicationContext, "ln", ln);
											SharedPreferenceUtils.saveString(applicationContext, "phoneNum", phoneNum);
											SharedPreferenceUtils.saveString(applicationContext, "userId", session.getUserId());
											mHandler.sendEmptyMessage(1);
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													async(applicationContext);
												}
											});
										} else {
											// A rejected login shows a toast and opens the login
											// screen instead of retrying.
											ToastUtils.show(R.string.string_login_fail_back);
											gotoLogin();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									BrcLog.e(LOG_TAG, status.getMessage());
								}
							}
							
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Replaces the token in the URL query, or the "T" field of the JSON body, with the new one
		private void fixRequestParam(String accessToken) {
			// Example: for "...?a=1&token=old&b=2", preStr runs through "token=", endStr is cut
			// back to "&b=2", and the URL becomes "...?a=1&token=NEW&b=2"; if no "&" follows the
			// value, everything after "token=" is replaced.
			String url = getUrl();
			int tokenIndex = url.indexOf("token=");
			if(tokenIndex >= 0) {
				String preStr = url.substring(0, tokenIndex + 6);
				String endStr = url.substring(tokenIndex + 6);
				int andIndex = endStr.indexOf("&");
				if(andIndex == -1) {
					this.url(preStr + accessToken);
				} else {
					endStr = endStr.substring(andIndex);
					this.url(preStr + accessToken + endStr);
				}
			} else {
				// With no token in the URL, the %entity body is read as a single line of UTF-8
				// JSON, and it is rewritten only if it already has a "T" field.
				StringEntity entity = (StringEntity) getParam("%entity");
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
					String line= reader.readLine();
					reader.close();
					JSONObject jo = new JSONObject(line);
					if(jo.has("T")) {
						try {
							jo.put("T", accessToken);
							// Going through this.param also updates mParams, so a later rewrite
							// reads the new body.
							this.param("%entity", new StringEntity(jo.toString(), "UTF-8"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private void gotoLogin() {
			// by name: the login screen's class pulls in the whole main screen, which the network layer must not wait on
			applicationContext.startActivity(new Intent().setClassName(applicationContext, "com.vallevel.oa.activity.LoginActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		
		private static final int REQUEST_NETWORK = 1;
	}
