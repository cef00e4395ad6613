package stubserver;

/**
 * What the app's start calls beside login and getAddrs (getshopbyxy_1, checkVersion): the shop
 * that serves a delivery point, and whether a newer app version is published (table "versions": app_type,
 * versionsnum, versionsname, description, publishtime, appfilename, appurl; none seeded, so none is newer).
 */
public class StartActions extends Section {

	/** The nearest store whose scope (km) covers lng/lat; without usable coordinates, the store of the district (city). */
	public Object getshopbyxy_1(Req r) {
		double lng = num(r.p("lng", "")), lat = num(r.p("lat", ""));
		String district = r.p("city", "").trim();
		Row best = null;
		double bestKm = Double.MAX_VALUE;
		for (Row s : db.t("stores")) {
			if (Double.isNaN(lng) || Double.isNaN(lat) || lng == 0 && lat == 0) {
				if (!district.isEmpty() && district.equals(s.str("area")))
					best = s;
				continue;
			}
			double km = km(lng, lat, s.d("lng"), s.d("lat"));
			if (km <= s.d("scope") && km < bestKm) {
				best = s;
				bestKm = km;
			}
		}
		if (best == null)
			return Reply.ok("").msg("抱歉,该地址暂未开通服务");
		return new Row().with("id", best.i("id")).with("name", best.str("name"))
				.with("limitmoney", best.str("limitmoney")).with("deliveryfee", best.str("deliveryfee"))
				.with("freedeliverymoney", best.str("freedeliverymoney"));
	}

	/** The newest version of the app type above versionsnum, or "" when the installed one is the newest. */
	public Object checkVersion(Req r) {
		int installed = r.pInt("versionsnum", 0);
		Row newest = null;
		for (Row v : db.t("versions").where("app_type", r.p("app_type", "2")))
			if (v.i("versionsnum") > installed && (newest == null || v.i("versionsnum") > newest.i("versionsnum")))
				newest = v;
		return newest == null ? "" : newest.pick("versionsnum", "versionsname", "description", "publishtime",
				"appfilename", "appurl");
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Distance in km between two points (equirectangular, good enough within a city). */
	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371;
	}
}
