package com.example.runtianlife.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常量: SD-card folders (under Mapplication.SDPATH, made by SplashActivity) and the server.
 */
public class StringData {
	/** Folder of the photos taken for avatars and publishing. */
	public static final String MyAvatarDir = "runtian/avatar/";
	public static final String MyImg = "runtian/img/";

	/** Now as "yyyy-MM-dd HH:mm", shown as a list's last refresh time. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * The server: url is the base every action name is appended to ("/" + action).
	 */
	public static class connectSer {
		public static final String url = "http://www.app-server.example/index.php/api/apk";

		public static final String CHECK_VERSION = "checkVersion";
		public static final String DEL_ADDRS = "delAddrs";
		public static final String UPDATE_NICENAME = "updateNicename";
		public static final String UPDATE_IMG = "updateImg";
		public static final String INDEX_PUSHGOODS = "indexPushGoods";
		public static final String INDEX_PUSHGOODS_MORE = "indexPushGoodsMore";
		public static final String GROUPON_NDEX = "grouponIndex";
		public static final String MIAO_SHA_PRODUCT = "miaoShaProduct";
		public static final String GET_LOTTERY_URL = "getLotteryUrl";
		public static final String APPLY_PROXYAJAX = "applyProxyAjax";
		public static final String APPLISPREAD_MONEY = "applispreadMoney";
		public static final String APPLISPREAD_MONEY_HISTORYS = "applispreadMoneyHistorys";
		public static final String BUSINESS_GOODS = "businessGoods";
		public static final String ALL_GOODSLIB = "allGoodsLib";
		public static final String BUSINESS_PUBLISH_GOODS = "businessPublishGoods";
		public static final String BUSINESS_REMOVE_GOODS = "businessRemoveGoods";
		public static final String MY_CROWDFUNDEDS_LIST = "myCrowdfundedsList";
		public static final String BUSINESS_PUBLISH_CROWDFUNDED = "businessPublishCrowdfunded";
		public static final String RECEIVE_ORDERSLIST = "receiveOrdersList";
		public static final String RECEIVE_ORDER = "receiveOrder";
		public static final String REFUSE_ORDER = "refuseOrder";
		public static final String BUSINESS_APPLISPREAD_MONEY = "businessApplispreadMoney";
		public static final String BUSINESS_HISTORYS = "businessHistorys";

		/** Rule and help pages, opened in a WebView. */
		public static final String CASH_HELP_URL = "http://www.app-server.example/web/cashHelp";
		public static final String INCOME_RULE_URL = "http://www.app-server.example/web/incomeRule";
		public static final String CROWD_RULE_URL = "http://www.app-server.example/web/crowdRule";
	}
}
