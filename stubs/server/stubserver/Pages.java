package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * What the server gives for paths outside the API: uploaded files, a small generated PNG for
 * any other image path, goods detail pages (/index.php/Index/Goods/detail/id/<id>/...), the pages of the seed's
 * "pages" table (a page answers its own path and any path below it, e.g. .../uid/1), and "/".
 */
class Pages {
	private final Db db;

	Pages(Db db) {
		this.db = db;
	}

	/** {content type, bytes}, or null for 404. */
	Object[] get(String path) {
		byte[] f = db.files.get(path);
		String lower = path.toLowerCase();
		if (f != null)
			return new Object[] { type(lower), f };
		if (lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)$"))
			return new Object[] { "image/png", png(path.hashCode()) };
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Goods/detail/id/(\\d+)").matcher(path);
		if (m.find()) {
			Row g = db.t("goods").get(m.group(1));
			return g == null ? null
					: html(g.str("name"), "<img src=\"" + g.str("pic_url") + "\" width=\"120\"><p>" + g.str("remark")
							+ "</p><p>价格 ￥" + g.str("discount_price") + "（原价 ￥" + g.str("price") + "）</p>");
		}
		Row best = null;
		for (Row p : db.t("pages")) {
			String pp = p.str("path");
			if ((path.equals(pp) || path.startsWith(pp + "/")) && (best == null || pp.length() > best.str("path").length()))
				best = p;
		}
		if (best != null)
			return html(best.str("title"), best.str("body"));
		if (path.equals("/"))
			return html("首页", "");
		return null;
	}

	private static Object[] html(String title, String body) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return new Object[] { "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8) };
	}

	private static String type(String p) {
		if (p.endsWith(".png"))
			return "image/png";
		if (p.matches(".*\\.jpe?g$"))
			return "image/jpeg";
		if (p.endsWith(".gif"))
			return "image/gif";
		if (p.endsWith(".mp4"))
			return "video/mp4";
		if (p.endsWith(".amr"))
			return "audio/amr";
		if (p.endsWith(".mp3"))
			return "audio/mpeg";
		return "application/octet-stream";
	}

	/** A 16x16 PNG of one solid colour taken from seed (mid tones, so texts on it stay readable). */
	static byte[] png(int seed) {
		try {
			int rgb = 0x606060 | (seed & 0x9f9f9f);
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < 16; y++) {
				z.write(0);
				for (int x = 0; x < 16; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(d, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws java.io.IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
