/*
 * Wraps one shared AsyncHttpClient so screens can send GET, JSON POST, form upload and binary
 * download requests and get the outcome through the two callbacks of HttpRequestListener. Each
 * request method registers a response handler that checks the HTTP status and the errorCode field
 * of the JSON body. When errorCode is zero and a target class is given, onSuccess receives an
 * object mapped by Gson; any other outcome goes to onFailure with the raw body or the exception
 * text. Results arrive only through the listener, because the handlers run after the method has
 * returned. Callers obtain the instance from getInstance before calling any request method.
 */
package com.caldatec.ruralmusicshow.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caldatec.ruralmusicshow.bean.PyVideoInfo;
import com.caldatec.ruralmusicshow.utils.FileUtils;
import com.caldatec.ruralmusicshow.utils.StringUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpClientManager {
	/**
	 * Lazily created singleton, assigned only inside getInstance.
	 */
	private static AsyncHttpClientManager mInstance = null;

	/**
	 * A single client serves every request, so the timeout set in the constructor applies to all
	 * of them.
	 */
	private AsyncHttpClient asyncHttpClient;
	private Handler mHandler;

	private AsyncHttpClientManager() {
		asyncHttpClient = new AsyncHttpClient();
		// 10 * 1000 ms gives a 10 second limit for establishing the connection.
		asyncHttpClient.setConnectTimeout(10 * 1000);
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The second null check, made under the class lock, stops two threads that both passed the
	 * outer check from each building an instance.
	 */
	public static AsyncHttpClientManager getInstance() {
		if (mInstance == null) {
			synchronized (AsyncHttpClientManager.class) {
				if (mInstance == null) {
					mInstance = new AsyncHttpClientManager();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 *	===================公用方法===================
	 */
	
	public static interface HttpRequestListener {
		/**
		 * The runtime type of the success object depends on the method: raw JSON text, a
		 * Gson-mapped instance, a PyVideoInfo, an errorCode string, an empty string or a saved
		 * file path.
		 */
		public void onSuccess(Object obj);

		public void onFailure(String strMsg);
	}

	/**
	 * @param object
	 *            泛型
	 */
	public void get(final Context context, String url,
			final Class object, final HttpRequestListener listener) {
		// Sends a GET request and, when the class argument is non-null, maps a successful body
		// into that class.
		System.out.println(url);
		asyncHttpClient.get(context, url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Only status 200 counts as success; any other 2xx status reaches onFailure
					// with the fixed text "error".
					if (statusCode == 200) {
						// With no target class, the body is passed on as text without any
						// errorCode check.
						if (object == null) {
							Log.e("tag", "onSuccess : " + response.toString());
							listener.onSuccess(response.toString());
						} else {
							
							int errorCode;
							try {
								// getInt throws JSONException when errorCode is missing or not
								// numeric, so the request ends in the catch block and reports the
								// exception text.
								errorCode = new JSONObject(response.toString()).getInt("errorCode");
								if (errorCode == 0) {
									Gson gson = new Gson();
									listener.onSuccess(gson.fromJson(
											response.toString(), object));
								} else {
									// A nonzero errorCode passes the whole body to onFailure, so
									// the caller can read the server's message.
									listener.onFailure(response.toString());

								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFailure(e.toString());
							}						
							Log.e("tag", response.toString());
						}
					} else {
						listener.onFailure("error");
					}
				
			}
			
			// Both failure overloads forward the throwable text: this one covers a body that is
			// not JSON, the next one a JSON error body.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				listener.onFailure(throwable.toString());
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				listener.onFailure(throwable.toString());
			}
			
		});
		
	}
	/**手动解析视频详情，返回的对象在请求成功后才被填充
	 * @return 
	 */
	public PyVideoInfo gets(final Context context, String url,
			final HttpRequestListener listener) {
		// Same GET flow as get, but the fields are copied by hand into a PyVideoInfo, and the
		// listener receives the same instance this method returns.
		System.out.println(url);
		final PyVideoInfo info=new PyVideoInfo();
		asyncHttpClient.get(context, url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (statusCode == 200) {
							
							int errorCode;
							try {
								JSONObject jsonObject = new JSONObject(response.toString());
								errorCode = jsonObject.getInt("errorCode");
								if (errorCode == 0) {
									 // optString and optInt return "" or 0 for missing keys, so
									 // absent fields stay empty instead of failing; only errorCode
									 // is required.
									 info.setAdVedioUrl(jsonObject.optString("adVedioUrl"));
									 info.setAttentId(jsonObject.optInt("attentId"));
									 info.setCommentCount(jsonObject.optInt("commentCount"));
									 info.setHasZan(jsonObject.optInt("hasZan"));
									 info.setIs_attent(jsonObject.optInt("is_attent"));
									 info.setIs_pass(jsonObject.optString("is_pass"));
									 info.setPlayNum(jsonObject.optString("playNum"));
									 String error_words=jsonObject.optString("error_words");
									 // optString returns the array's text whether the value is an
									 // array or a string holding one, and an empty string maps to
									 // an empty array; any other string makes the JSONArray
									 // constructor throw, which leads to onFailure.
									 JSONArray array2=error_words.length()==0 ? new JSONArray() : new JSONArray(error_words);
									 List<String>errorList=new ArrayList<String>();
									 for(int i=0;i<array2.length();i++){
										 errorList.add(array2.getString(i));
										 // The setter runs inside the loop, so with zero elements
										 // the error list is never set and keeps its default.
										 info.setError_words(errorList);
									 }
									 
									 String RightWords=jsonObject.optString("rightWords");
									 JSONArray array=RightWords.length()==0 ? new JSONArray() : new JSONArray(RightWords);
									 List<String>rightList=new ArrayList<String>();
									 for(int i=0;i<array.length();i++){
										 rightList.add(array.getString(i));
										 // As with error_words, an empty rightWords array leaves
										 // the right-words list unset.
										 info.setRightWords(rightList);
									 }
									 info.setShareCount(jsonObject.optString("shareCount"));
									 info.setShareUrl(jsonObject.optString("shareUrl"));
									 info.setSoundUrl(jsonObject.optString("soundUrl"));
									 info.setSourceFrom(jsonObject.optString("sourceFrom"));
									 info.setSourceUrl(jsonObject.optString("sourceUrl"));
									 info.setSourceVedioId(jsonObject.optString("sourceVedioId"));
									 info.setUserHeadUrl(jsonObject.optString("userHeadUrl"));
									 info.setUserId(jsonObject.optString("userId"));
									 info.setUserNickName(jsonObject.optString("userNickName"));
									 info.setVedioId(jsonObject.optInt("vedioId"));
									 info.setVedioPicUrl(jsonObject.optString("vedioPicUrl"));
									 info.setVedioTitle(jsonObject.optString("vedioTitle"));
									 info.setVedioUrl(jsonObject.optString("vedioUrl"));
									 info.setZanCount(jsonObject.optString("zanCount"));
									 listener.onSuccess(info);
								} else {
									listener.onFailure(response.toString());

								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFailure(e.toString());
							}						
							Log.e("tag", response.toString());
						
					} else {
						listener.onFailure("error");
					}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				listener.onFailure(throwable.toString());
			}
			
		});
		return info;
		
	}
	/**
	 * Posts RequestParams to url; success reports errorCode as a string whatever its value, for
	 * example {"errorCode":0} gives "0", so the caller must check it.
	 */
	public void upload(Context context, String url, RequestParams params, final HttpRequestListener listener){
		System.out.println(url);
		Log.e("tag", "request url : "+url);
		asyncHttpClient.post(url,  params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String str =new String(responseBody);
				
				JSONObject obj=null;
				try {
					obj = new JSONObject(str);
					Log.e("tag", "upload : onSuccess" + obj);
					// getString throws when errorCode is absent, which takes the catch path.
					listener.onSuccess(obj.getString("errorCode"));
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFailure(e.toString());
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("tag", "upload : onFailure");
				listener.onFailure(error.toString());
			}
		});
	

	}
	
	
	/**
	 * @param params
	 *            默认为null
	 * @param object
	 *            泛型
	 */
	public void post(Context context, String url, Map<String, Object> params,
			final Class object,final HttpRequestListener listener) {
		// Copies the map into a JSON object and posts it as an application/json body; a null map
		// sends {}.
		System.out.println(url);
		JSONObject jsonObject = new JSONObject();
		if (params != null) {

			for(String key : params.keySet()){
				try {
					// If put rejects a value, for example a NaN double, only that key is skipped
					// and the other keys are still sent.
					jsonObject.put(key, params.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println(jsonObject.toString());
		Log.e("tag", "request url : " + url);
		Log.e("tag", "request params : " + jsonObject.toString());
		try {
			asyncHttpClient.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"),
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// With no target class, onSuccess receives an empty string rather than
							// the body, and the status and errorCode checks are skipped.
							if (object == null) {
								Log.e("tag", "onSuccess : " + response.toString());
								listener.onSuccess("");
							} else {

								if (statusCode == 200) {
									Log.e("tag", "onSuccess : " + response.toString());

									int errorCode;
									try {
										errorCode = new JSONObject(response.toString()).getInt("errorCode");
										if (errorCode == 0) {
											Gson gson = new Gson();
											listener.onSuccess(gson.fromJson(
													response.toString(), object));
										} else {
											listener.onFailure(response.toString());

										}
									} catch (JSONException e) {
										e.printStackTrace();
										listener.onFailure(e.toString());
									}

								} else {
									listener.onFailure("error");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							listener.onFailure(throwable.toString());
							Log.e("tag", "onFailure : " + throwable.toString());
						}
					});
		}
		catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(e.toString());
			Log.e("tag", "UnsupportedEncodingException : "
					+ e.toString());
		}
	}
	
	/**
	 * Overload that takes a ready-made JSON string as the body; its response handling matches the
	 * map version.
	 */
	public void post(Context context, String url, String json,
			final Class object,final HttpRequestListener listener) {
		System.out.println(url);
		Log.e("tag", "request url : " + url);
		Log.e("tag", "request params : " + json);
		try {
			asyncHttpClient.post(context, url, new StringEntity(json, "utf-8"),
					"application/json", new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (object == null) {
								Log.e("tag", "onSuccess : " + response.toString());
								listener.onSuccess("");
							} else {

								if (statusCode == 200) {
									Log.e("tag", "onSuccess : " + response.toString());

									int errorCode;
									try {
										errorCode = new JSONObject(response.toString()).getInt("errorCode");
										if (errorCode == 0) {
											Gson gson = new Gson();
											listener.onSuccess(gson.fromJson(
													response.toString(), object));
										} else {
											listener.onFailure(response.toString());

										}
									} catch (JSONException e) {
										e.printStackTrace();
										listener.onFailure(e.toString());
									}

								} else {
									listener.onFailure("error");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							listener.onFailure(throwable.toString());
							Log.e("tag", "onFailure : " + throwable.toString());
						}
					});
		}
		catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(e.toString());
			Log.e("tag", "UnsupportedEncodingException : "
					+ e.toString());
		}
	}
	
	
	/**
	 * Saves the downloaded bytes as the old-video path plus url.hashCode() plus ".mp4", so the
	 * same url always maps to the same file; for example, a hash of -12345 gives path +
	 * "-12345.mp4".
	 */
	public void downloadFile(Context context,final String url,final HttpRequestListener listener) {
		if (StringUtils.isEmpty(url)) {
			listener.onFailure("url is empty");
		} else {
			// The ".*" pattern accepts any Content-Type; BinaryHttpResponseHandler rejects types
			// that do not match the list.
			String[] allowedContentTypes = new String[] { ".*" };
			Log.e("AAAAAAAAAAAAAA", url.hashCode()+"");
			asyncHttpClient.get(url,new BinaryHttpResponseHandler(allowedContentTypes){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					String path = new FileUtils().getOldVideopath();
					// hashCode can be negative, so the file name may begin with '-'.
					String vedioPath = path + url.hashCode() + ".mp4";
					Log.e("AAAAAAAAAAAAAA", url.hashCode()+"");
					Log.e("binaryData:","共下载了："+binaryData.length);
					FileUtils fileutils=new FileUtils();
					// Creates the directory before writing, because the file is written directly
					// into it.
					if (!fileutils.isFileExist(path)) {
						fileutils.createSDDir(path);
					}
					// Deletes an earlier download of the same url so the new bytes replace it.
					if (fileutils.isFileExist(vedioPath)) {
						fileutils.deleteFile(vedioPath);
					}
					// The whole response is held in memory as binaryData before it is written out.
					InputStream inputstream=new ByteArrayInputStream(binaryData);
					if(inputstream!=null){
						fileutils.write2SDFromInput(vedioPath,inputstream);
						try {
							inputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
							// Execution continues to the onSuccess call below, so a failed close
							// leads to both callbacks.
							listener.onFailure(e.toString());
						}
					}
					
					listener.onSuccess(vedioPath);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					System.out.println("下载失败 " +error.getMessage());
					// Passes getMessage rather than toString, unlike the other methods, so the
					// text carries no exception class name.
					listener.onFailure(error.getMessage());
					
				}
				
			});
		}

	}

}
