/*
 * Stands in for the server's data in memory: the lists in seed.json become tables of rows,
 * question pictures are drawn rather than loaded, and keyword search is scored over each
 * question's normalized content and answer.
 */
package com.ralvitix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * 替代服务器的内存存储：目录数据来自 seed.json，用户数据只在内存里。
 * 每张表是一列行（行 = 字段名到值的 Map），id 由每张表自己的序号分配。
 * 所有方法在同一把锁（this）下执行，服务器处理一个请求时也持有这把锁。
 */
public class Store {
	public static final long DAY = 24L * 3600 * 1000;

	final Map<String, Object> rules;
	final Map<String, Object> appversion;
	final long bookversionstoreversion;
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Long> seqs = new HashMap<String, Long>();
	/** static/ 下的文件：题目图片、上传的照片和头像 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** qid -> 题目图片的差值哈希 */
	final Map<Long, Long> picHashes = new LinkedHashMap<Long, Long>();
	/** qid -> 归一化后的检索文本 */
	final Map<Long, String> searchTexts = new HashMap<Long, String>();

	@SuppressWarnings("unchecked")
	Store(File seed) throws IOException {
		Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
		Map<String, Object> s;
		Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
		try {
			s = gson.fromJson(in, Map.class);
		} finally {
			in.close();
		}
		for (Map.Entry<String, Object> e : s.entrySet()) {
			if (e.getValue() instanceof List) {
				tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
			}
		}
		rules = (Map<String, Object>) s.get("rules");
		appversion = (Map<String, Object>) s.get("appversion");
		bookversionstoreversion = num(s, "bookversionstoreversion");
		String picbase = str(rules, "picbase");
		for (Map<String, Object> q : table("questions")) {
			long qid = num(q, "qid");
			if (Boolean.TRUE.equals(q.get("picture"))) {
				// No picture is read from anywhere. Each one is drawn as 9x8 gray blocks of 40x30
				// pixels, with gray levels from 30 to 225, from a Random seeded with qid*7919+17.
				// So a given qid always gives the same image and the same dhash, and qid 0 is
				// reused for the share logo.
				BufferedImage img = questionPicture(qid);
				files.put("qpic/" + qid + ".png", png(img));
				picHashes.put(qid, dhash(img));
				q.put("content", str(q, "content") + "<br/><img src=\"" + picbase + "qpic/" + qid + ".png\"/>");
			}
			searchTexts.put(qid, normalize(str(q, "content") + " " + str(q, "answer")));
		}
		files.put("img/sharelogo.png", png(questionPicture(0)));
	}

	// ---------------- 表操作 ----------------

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	public synchronized int count(String name) {
		return table(name).size();
	}

	/** 插入一行，kv 为字段名、值交替；没有给 id 时分配下一个序号 */
	public synchronized Map<String, Object> insert(String name, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		if (!contains(kv, "id")) {
			Long n = seqs.get(name);
			n = (n == null ? 1 : n + 1);
			seqs.put(name, n);
			row.put("id", n);
		}
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		table(name).add(row);
		return row;
	}

	/** 按字段值（文本比较）筛选，kv 为字段名、值交替 */
	public synchronized List<Map<String, Object>> where(String name, Object... kv) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(name)) {
			if (matches(row, kv)) {
				out.add(row);
			}
		}
		return out;
	}

	public synchronized Map<String, Object> first(String name, Object... kv) {
		for (Map<String, Object> row : table(name)) {
			if (matches(row, kv)) {
				return row;
			}
		}
		return null;
	}

	public synchronized int delete(String name, Object... kv) {
		int n = 0;
		for (Iterator<Map<String, Object>> it = table(name).iterator(); it.hasNext();) {
			if (matches(it.next(), kv)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** 测试用：按手机号或登录名找用户 */
	public synchronized Map<String, Object> findUser(String name) {
		Map<String, Object> u = first("users", "mobileno", name);
		return u != null ? u : first("users", "loginname", name);
	}

	private static boolean matches(Map<String, Object> row, Object[] kv) {
		for (int i = 0; i < kv.length; i += 2) {
			if (!same(row.get((String) kv[i]), kv[i + 1])) {
				return false;
			}
		}
		return true;
	}

	private static boolean contains(Object[] kv, String key) {
		for (int i = 0; i < kv.length; i += 2) {
			if (key.equals(kv[i])) {
				return true;
			}
		}
		return false;
	}

	/** 数字按数值比较（种子里的 7 与请求里的 "7" 相等），其余按文本 */
	static boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		return text(a).equals(text(b));
	}

	static String text(Object v) {
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	static String str(Map<String, Object> row, String k) {
		Object v = row.get(k);
		return v == null ? "" : text(v);
	}

	static long num(Map<String, Object> row, String k) {
		Object v = row.get(k);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	long rule(String k) {
		return num(rules, k);
	}

	// ---------------- 图片 ----------------

	/** 题目图片：按 qid 确定的 9x8 灰度方块图 */
	static BufferedImage questionPicture(long qid) {
		Random r = new Random(qid * 7919 + 17);
		BufferedImage img = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
		for (int by = 0; by < 8; by++) {
			for (int bx = 0; bx < 9; bx++) {
				int g = 30 + r.nextInt(196);
				int rgb = (g << 16) | (g << 8) | g;
				for (int y = by * 30; y < by * 30 + 30; y++) {
					for (int x = bx * 40; x < bx * 40 + 40; x++) {
						img.setRGB(x, y, rgb);
					}
				}
			}
		}
		return img;
	}

	/** 差值哈希：缩成 9x8 灰度（按块平均），比较每行相邻两点 */
	static long dhash(BufferedImage img) {
		int w = img.getWidth(), h = img.getHeight();
		double[][] sum = new double[8][9];
		int[][] cnt = new int[8][9];
		for (int y = 0; y < h; y++) {
			int cy = y * 8 / h;
			for (int x = 0; x < w; x++) {
				int rgb = img.getRGB(x, y);
				int cx = x * 9 / w;
				sum[cy][cx] += (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000.0;
				cnt[cy][cx]++;
			}
		}
		long hash = 0;
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				double a = sum[y][x] / Math.max(1, cnt[y][x]);
				double b = sum[y][x + 1] / Math.max(1, cnt[y][x + 1]);
				hash = (hash << 1) | (a < b ? 1 : 0);
			}
		}
		return hash;
	}

	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static BufferedImage scaled(BufferedImage src, int w, int h) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = out.createGraphics();
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	// ---------------- 文字检索 ----------------

	/** 纯文字：去标签、还原实体、合并空白 */
	static String plain(String s) {
		s = s.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		return s.replaceAll("\\s+", " ").trim();
	}

	/** 纯文字再做 NFKC、小写 */
	static String normalize(String s) {
		s = Normalizer.normalize(plain(s), Normalizer.Form.NFKC).toLowerCase();
		return s.replaceAll("\\s+", " ").trim();
	}

	/** 按空白和标点切词；超过 2 个字的汉字串切成相邻两字 */
	static Set<String> tokens(String s) {
		Set<String> out = new LinkedHashSet<String>();
		for (String part : s.split("[\\s\\p{Punct}\\p{IsPunctuation}]+")) {
			StringBuilder run = new StringBuilder();
			StringBuilder other = new StringBuilder();
			for (int i = 0; i <= part.length(); i++) {
				char c = i < part.length() ? part.charAt(i) : ' ';
				boolean cjk = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
				if (cjk) {
					flush(other, out, false);
					run.append(c);
				} else {
					flush(run, out, true);
					if (c != ' ') {
						other.append(c);
					}
				}
			}
			flush(other, out, false);
		}
		return out;
	}

	private static void flush(StringBuilder b, Set<String> out, boolean cjk) {
		if (b.length() == 0) {
			return;
		}
		if (cjk && b.length() > 2) {
			for (int i = 0; i + 2 <= b.length(); i++) {
				out.add(b.substring(i, i + 2));
			}
		} else {
			out.add(b.toString());
		}
		b.setLength(0);
	}

	/** 检索：整串命中 100 分，另加命中的词数；命中不足一半的题不要 */
	synchronized List<Long> search(String keywords) {
		String k = normalize(keywords);
		Set<String> toks = tokens(k);
		final Map<Long, Integer> score = new HashMap<Long, Integer>();
		for (Map.Entry<Long, String> e : searchTexts.entrySet()) {
			int hit = 0;
			for (String t : toks) {
				if (e.getValue().contains(t)) {
					hit++;
				}
			}
			boolean whole = k.length() > 0 && e.getValue().contains(k);
			if (whole || (hit > 0 && hit * 2 >= toks.size())) {
				score.put(e.getKey(), (whole ? 100 : 0) + hit);
			}
		}
		List<Long> out = new ArrayList<Long>(score.keySet());
		java.util.Collections.sort(out, new java.util.Comparator<Long>() {
			@Override
			public int compare(Long a, Long b) {
				int c = score.get(b) - score.get(a);
				return c != 0 ? c : a.compareTo(b);
			}
		});
		return out;
	}
}
