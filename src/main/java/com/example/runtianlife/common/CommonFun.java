package com.example.runtianlife.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CompanyAssetsBean;
import com.example.runtianlife.common.thread.CleanCartThread;
import com.example.runtianlife.common.weight.BadgeView;
import com.example.sudu.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.xutils.image.ImageOptions;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * Static helpers shared by the screens: the calls to the backend, the local cart, the seckill
 * time windows, order status labels, image options and small view effects.
 *
 * Every call to the backend is a POST to StringData.connectSer.url + "/" + action. The session
 * cookie the server sets (at login) is kept in Mapplication.JSESSIONID and sent back on every
 * call. The reply body comes back as text, or null when the server cannot be reached.
 */
public class CommonFun {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Form POST of params (may be null or empty) to action.
	 */
	public static String connectPhpPost(List<NameValuePair> params, String action) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value goes out as an empty one.
					String value = pair.getValue() == null ? "" : pair.getValue();
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			return post(action, "application/x-www-form-urlencoded; charset=UTF-8",
					body.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as connectPhpPost, with the body made by loopj's RequestParams.
	 */
	public static String connectPhpPosts(RequestParams params, String action) {
		try {
			HttpEntity entity = params.getEntity(null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			entity.writeTo(out);
			return post(action, entity.getContentType().getValue(), out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Multipart POST: every field the bean's class declares is a text part named after it (null
	 * gives ""; a list gives one "name[]" part per element), and every path of files is a file
	 * part "imgs[]".
	 */
	public static String connectSerPostForPics(Object bean, String action, List<String> files) {
		Multipart form = new Multipart();
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value instanceof List) {
					for (Object item : (List<?>) value) {
						form.text(field.getName() + "[]", item == null ? "" : item + "");
					}
				} else {
					form.text(field.getName(), value == null ? "" : value + "");
				}
			}
			if (files != null) {
				for (String path : files) {
					form.file("imgs[]", path);
				}
			}
			return form.send(action);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Multipart POST of one file, in the part named partName.
	 */
	public static String connectSerPostForPic(String partName, String action, String path) {
		Multipart form = new Multipart();
		try {
			form.file(partName, path);
			return form.send(action);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Multipart POST of a company attestation: the text fields of the bean and the three pictures.
	 */
	public static String connectSerPostCompanyAssets(CompanyAssetsBean bean, String action,
			String frontPic, String reversePic, String licensePic) {
		Multipart form = new Multipart();
		try {
			form.text("civicsNum", bean.getCivicsNum());
			form.text("companyName", bean.getCompanyName());
			form.text("name", bean.getName());
			form.text("phoneNum", bean.getPhoneNum());
			form.file("frontPic", frontPic);
			form.file("reversePic", reversePic);
			form.file("licensePic", licensePic);
			return form.send(action);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/** A multipart/form-data body built in memory. */
	private static class Multipart {
		private final String boundary = "----RuntianBoundary" + System.currentTimeMillis();
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();

		void text(String name, String value) throws IOException {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
					+ "\"\r\n\r\n").getBytes("UTF-8"));
			body.write((value == null ? "" : value).getBytes("UTF-8"));
			body.write("\r\n".getBytes("UTF-8"));
		}

		/** A missing or unreadable file leaves its part out. */
		void file(String name, String path) throws IOException {
			if (path == null || !new File(path).isFile()) {
				return;
			}
			File file = new File(path);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			body.write("\r\n".getBytes("UTF-8"));
		}

		String send(String action) throws IOException {
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return post(action, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		}
	}

	/**
	 * POSTs body to the action and returns the reply text. Sends the kept session cookie and keeps
	 * the cookies the reply sets. IOException means the server could not be reached.
	 */
	private static String post(String action, String contentType, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(StringData.connectSer.url + "/" + action)
				.openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			String cookie = Mapplication.JSESSIONID;
			if (cookie != null && !cookie.equals("")) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int status = conn.getResponseCode();
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					keepCookies(header.getValue());
				}
			}
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try {
				copy(in, reply);
			} finally {
				in.close();
			}
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Merges the name=value of each Set-Cookie header into Mapplication.JSESSIONID. */
	private static synchronized void keepCookies(List<String> setCookies) {
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		if (Mapplication.JSESSIONID != null) {
			for (String pair : Mapplication.JSESSIONID.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		for (String header : setCookies) {
			String pair = header.split(";", 2)[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : cookies.entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		Mapplication.JSESSIONID = sb.toString();
	}

	/** Copies in to out, to the end of in; closes neither. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * The text of an asset file (UTF-8), or "" when it cannot be read.
	 */
	public static String ReadJson(String fileName, Context context) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// ===================== 购物车 =====================

	/**
	 * Counts the goods in the server cart and the local cart, shows the count on the badge (hidden
	 * at 0) and, when remark is given, "您订购了N件商品" in it. Returns the count.
	 */
	public static int setNum(BadgeView badge, TextView remark) {
		int num = 0;
		if (Mapplication.cartBeans != null) {
			for (CartBean bean : Mapplication.cartBeans) {
				num += bean.getNum();
			}
		}
		if (Mapplication.ls_cartBeans != null) {
			for (CartBean bean : Mapplication.ls_cartBeans) {
				num += bean.getNum();
			}
		}
		if (badge != null) {
			if (num > 0) {
				badge.setText(num + "");
				badge.show();
			} else {
				badge.hide();
			}
		}
		if (remark != null) {
			remark.setText("您订购了" + num + "件商品");
		}
		return num;
	}

	/**
	 * True when the goods of cartBean are already in the local or the server cart.
	 */
	public static boolean checkLsCarts(CartBean cartBean) {
		return inCart(Mapplication.ls_cartBeans, cartBean) || inCart(Mapplication.cartBeans, cartBean);
	}

	private static boolean inCart(List<CartBean> cart, CartBean cartBean) {
		if (cart != null && cartBean.getGoods_id() != null) {
			for (CartBean bean : cart) {
				if (cartBean.getGoods_id().equals(bean.getGoods_id())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Adds cartBean to the local cart (uploaded later by UploadCartThread). */
	public static void addToLSCarts(CartBean cartBean) {
		if (Mapplication.ls_cartBeans == null) {
			Mapplication.ls_cartBeans = new ArrayList<CartBean>();
		}
		Mapplication.ls_cartBeans.add(cartBean);
	}

	/**
	 * Shows the dialog and empties the cart of the current store in a CleanCartThread, which
	 * answers handler with message 200.
	 */
	public static void CleanCart(Context context, LoadingDialog loadingDialog, Handler handler) {
		loadingDialog.show();
		new CleanCartThread(context, handler).start();
	}

	/** As CleanCart(context, loadingDialog, handler), for the store shopid. */
	public static void CleanCart(Context context, LoadingDialog loadingDialog, Handler handler,
			String shopid) {
		loadingDialog.show();
		new CleanCartThread(context, handler, shopid).start();
	}

	/**
	 * A transparent layer over the whole window of the activity, for the fly-to-cart animation.
	 */
	public static FrameLayout createAnimLayout(Context context) {
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(context);
		animLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		animLayout.setBackgroundColor(Color.TRANSPARENT);
		rootView.addView(animLayout);
		return animLayout;
	}

	// ===================== 秒杀时间 =====================

	/**
	 * Seconds since midnight now (the seckill clock adds them to the session start, itself in
	 * seconds since midnight).
	 */
	public static long getNow() {
		return secondsOfDay(Calendar.getInstance());
	}

	/**
	 * State of the session that starts at startTime ("HH:mm:ss") and lasts seconds, at date (now
	 * when null): 0 not begun, 1 running, 2 ended.
	 */
	public static int compare_date2(Date date, String startTime, long seconds) {
		Calendar now = Calendar.getInstance();
		if (date != null) {
			now.setTime(date);
		}
		String[] hms = startTime.split(":");
		long start = Integer.parseInt(hms[0]) * 3600L + Integer.parseInt(hms[1]) * 60L
				+ Integer.parseInt(hms[2]);
		long nowSec = secondsOfDay(now);
		if (nowSec < start) {
			return 0;
		} else if (nowSec < start + seconds) {
			return 1;
		}
		return 2;
	}

	/**
	 * Title of the session that starts at startTime and lasts minutes, at date.
	 */
	public static String compare_date(Date date, String startTime, int minutes) {
		switch (compare_date2(date, startTime, minutes * 60L)) {
		case 0:
			return "即将开始";
		case 1:
			return "抢购中";
		default:
			return "已结束";
		}
	}

	private static long secondsOfDay(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L
				+ c.get(Calendar.SECOND);
	}

	// ===================== 订单 =====================

	/**
	 * Label and button visibilities of an order status: "staStr", and "gV" (track), "qV"
	 * (cancel), "zV" (pay), "sV" (confirm receipt) as View visibilities. Null for an unknown
	 * status. 0 unpaid, 1 paid and waiting for the shop, 2 accepted, 3 and 4 (set on the phone
	 * after confirming receipt) completed, 5 cancelled, 8 on delivery, 9 ready for pickup.
	 */
	public static Map<String, Object> setStatus(int status) {
		String staStr;
		int gV = View.GONE, qV = View.GONE, zV = View.GONE, sV = View.GONE;
		switch (status) {
		case 0:
			staStr = "待付款";
			qV = View.VISIBLE;
			zV = View.VISIBLE;
			break;
		case 1:
			staStr = "待接单";
			qV = View.VISIBLE;
			break;
		case 2:
			staStr = "已接单";
			gV = View.VISIBLE;
			break;
		case 3:
		case 4:
			staStr = "已完成";
			break;
		case 5:
			staStr = "已取消";
			break;
		case 8:
			staStr = "配送中";
			gV = View.VISIBLE;
			break;
		case 9:
			staStr = "待自提";
			break;
		default:
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("staStr", staStr);
		map.put("gV", gV);
		map.put("qV", qV);
		map.put("zV", zV);
		map.put("sV", sV);
		return map;
	}

	// ===================== 图片 =====================

	/** Universal-Image-Loader options: cached, with the no_img placeholder. */
	public static DisplayImageOptions.Builder getChatDisplayImageOptionsBuilder() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_img)
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** xUtils image options: with the no_img placeholder, centre-cropped. */
	public static ImageOptions getoptions() {
		return new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.no_img)
				.setFailureDrawableId(R.drawable.no_img)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
	}

	/**
	 * The picture of a file, scaled down by a power of two to about 200 px on its shorter side;
	 * null when it cannot be read.
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		int scale = 1;
		while (o.outWidth / (scale * 2) >= 200 && o.outHeight / (scale * 2) >= 200) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), o2);
	}

	// ===================== 其它 =====================

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting 13..19. */
	public static boolean isMobile(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/** Same check as isMobile. */
	public static boolean patternMobilNum(String phone) {
		return isMobile(phone);
	}

	/** Dims (alpha below 1) or restores the window of the activity behind a popup. */
	public static void backgroundAlpha(Context context, float alpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Rows (children) of the list fade and slide in, one after another, when it is laid out.
	 */
	public static void listLayoutAnim(ViewGroup list) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		list.setLayoutAnimation(new LayoutAnimationController(set, 0.5f));
	}
}
