/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and setters.
 * It stores flags, login fields, the IMEI, an address string and a delivery address. Every setter
 * writes through the one editor made in the constructor and commits at once, synchronously.
 * Getters return defaults when a key is absent: true, false, an empty string or 0.
 */
package com.example.runtianlife.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.runtianlife.common.bean.Address;

public class SharePreferenceUtil {

	private SharedPreferences sp;
	/**
	 * One editor is shared by every setter, so each commit also saves anything another call put
	 * into it and has not yet committed.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context cxt, String fileName) {
		sp = cxt.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = sp.edit();
		
	}

	public boolean getLocked() {
		// Defaults to true, so a file that has never stored this key reads as locked.
		return sp.getBoolean("locked", true);
	}

	public void setLocked(boolean isFirst) {
		editor.putBoolean("locked", isFirst);
		editor.commit();
	}

	public boolean getClose() {
		return sp.getBoolean("isclose", false);
	}

	public void setClose(boolean isFirst) {
		editor.putBoolean("isclose", isFirst);
		editor.commit();
	}
	/**
	 * 是否第一次进入程序
	 * @return
	 */
	public boolean isFirst() {
		return sp.getBoolean("isFirst", true);
	}

	public void setFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	public void setUsername(String account) {
		editor.putString("username", account);
		editor.commit();
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setPassword(String password) {
		editor.putString("password", password);
		editor.commit();
	}

	public String getPassword() {
		return sp.getString("password", "");
	}

	public void clear() {
		// Wipes every key in this preference file, including the login fields and the stored
		// delivery address.
		editor.clear().commit();
	}

	public String getIMEI() {
		return sp.getString("imei", "");
	}

	public void setIMEI(String message) {
		editor.putString("imei", message);
		editor.commit();
	}


	public String getAddr() {
		return sp.getString("addr", "");
	}

	public void setAddr(String message) {
		editor.putString("addr", message);
		editor.commit();
	}

	/**
	 * Rebuilds an Address from the keys "name", "addrname", "phone" and "id", which
	 * setshouhuoAddress writes. When nothing is saved, this gives empty strings and id 0.
	 */
	public Address getshouhuoAddress() {
		Address addreess = new Address();
		addreess.setName(sp.getString("name", ""));
		addreess.setAddress(sp.getString("addrname", ""));
		addreess.setPhone_phone(sp.getString("phone", ""));
		addreess.setId(sp.getInt("id", 0));

		return addreess;
	}

	public void setshouhuoAddress(Address addreess) {
		editor.putString("name", addreess.getName());
		editor.putString("addrname", addreess.getAddress());
		editor.putString("phone", addreess.getPhone_phone());
		editor.putInt("id",addreess.getId());
		editor.commit();
	}
}
