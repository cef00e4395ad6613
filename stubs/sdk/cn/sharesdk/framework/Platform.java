package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's share target (WeChat friends, QQ, Weibo...), which no registry serves. Written from
 * the onekeyshare callbacks, which get a Platform with its ShareParams, and from OnekeyShare, which
 * shares through it: share() keeps the parameters in ShareSDK.shared instead of sending them.
 */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		params.platform = name;
		ShareSDK.shared.add(params);
	}

	/** What is shared: the fields OnekeyShare fills from the app's ShareBean. */
	public static class ShareParams {
		private String platform;
		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String url;
		private String site;
		private String siteUrl;

		/** Name of the Platform this was shared to. */
		public String getPlatform() {
			return platform;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSite() {
			return site;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSiteUrl() {
			return siteUrl;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
