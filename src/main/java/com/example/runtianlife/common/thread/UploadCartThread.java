/*
 * Pushes the goods in the local cart list to the server in one request. When that succeeds, it
 * clears the local list and reloads the server cart into Mapplication.cartBeans. run builds a
 * comma-joined id list, posts it, and calls getCarts only on errorCode "0". It finishes by sending
 * what 4 with code, message and the caller's flag. The static cart lists in Mapplication are
 * shared state: run reads ls_cartBeans and getCarts replaces cartBeans.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CartParent;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads the locally kept cart and then reloads the cart from the server.
 */
public class UploadCartThread extends Thread {
	private Handler handler;
	private Context context;
	/**
	 * Stays null with the three-argument constructor, so getCarts falls back to the current
	 * store's id.
	 */
	private String shopid =null;
	private int flag;
	public UploadCartThread(Handler handler, Context context,int flag) {
		this.handler = handler;
		this.context = context;
		this.flag=flag;
	}
	
	public UploadCartThread(Handler handler, Context context,int flag,String shopid) {
		this.handler = handler;
		this.context = context;
		this.flag=flag;
		this.shopid=shopid;
	}

	@Override
	public void run() {
		String message = null;
		String code = null;
		// With no local goods nothing is sent: code becomes "0" and message stays null, so the
		// handler sees success without any request.
		if(null==Mapplication.ls_cartBeans||Mapplication.ls_cartBeans.size()==0){
			code="0";
		}else{
			String cart = "";
			// Each goods id is followed by a comma; for ids 3 and 7 the loop yields "3,7," and the
			// trim below leaves "3,7".
			for(CartBean b:Mapplication.ls_cartBeans){
				cart += b.getGoods_id()+",";
			}
			// drop the trailing comma
			if(cart.contains(",")){
				cart=cart.substring(0, cart.length()-1);
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("goodsId", cart));
			String json = CommonFun.connectPhpPost(params,"addGoodsCart");
			if( json != null){
				ParseJson pj = new ParseJson(json);
				code = pj.getString("errorCode");
				message = pj.getString("msg");
				pj.getString("info");
			}
			// on success clear the local cart and fetch the server's one
			if(code!=null&&code.equals("0")){
				// The local list is nulled before the reload, so a later run does not upload the
				// same goods again.
				Mapplication.ls_cartBeans=null;
				getCarts();
			}
		}
		if (code == null) {
			message = context.getString(R.string.conect_fail);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("message", message);
		// flag is returned unchanged so the handler can tell which caller started this upload.
		map.put("flag", flag);
		
		handler.obtainMessage(4, map).sendToTarget();
	}

	/**
	 * Loads the cart of the shop from the server.
	 */
	private void getCarts() {
		String code = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The shop id comes from the constructor value if given, otherwise from
		// Mapplication.storeBean, otherwise it is an empty string.
		if(shopid!=null){
			params.add(new BasicNameValuePair("shopid", shopid));
		}else{
			String shop_id="";
			if(Mapplication.storeBean!=null){
				shop_id=Mapplication.storeBean.getId()+"";	
			}
			params.add(new BasicNameValuePair("shopid", shop_id));
		}
		String json = CommonFun.connectPhpPost(params,"getOrderCards");
		if (json != null) {
			ParseJson pj = new ParseJson(json);
			code = pj.getString("errorCode");
			pj.getString("msg");
			String result = pj.getString("info");		
			// An info that is empty, "null" or "[]" leaves Mapplication.cartBeans as it was.
			if (result != null && !result.equals("") && !result.equals("null") && !result.equals("[]")) {
				CartParent cartParent = new Gson().fromJson(result, CartParent.class);
				if(cartParent!=null){
					Mapplication.cartBeans=cartParent.getOrderCards();
				}
			}
		}
		if (code == null) {
			context.getString(R.string.conect_fail);
		}
	}
}
