package com.caldatec.ruralmusicshow.bean;

/**
 * Reply of the music-show "login".
 */
public class User extends Simple {
	private UserInfo info;

	public UserInfo getInfo() {
		return info;
	}

	/**
	 * The logged-in user; its user_id is kept as the session id.
	 */
	public static class UserInfo {
		private String user_id;

		public String getUser_id() {
			return user_id;
		}
	}
}
