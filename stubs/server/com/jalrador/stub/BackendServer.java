/*
 * Stand-in for the app's backend server, which can't be had. It answers, on 127.0.0.1:8765 under
 * /api/v1.0/, every path the tasks of com.jalrador.communication call, computing each answer from
 * the catalogue in stubs/server/data.json and the request: paging, filters, sorting, search,
 * compare counts, users, ratings and price alerts (kept in memory). Images are plain one-colour
 * PNGs drawn from their path. Run alone (from the project folder):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/com/jalrador/stub/BackendServer.java
 */
package com.jalrador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	static final String HOST = "http://127.0.0.1:8765/";
	static final int PAGE = 20;
	static final List<String> COMPARABLE = Arrays.asList("22", "57", "85", "113", "142");
	static final String[][] SORTS = { { "popularity", "Popularity" }, { "price-asc", "Price: Low to High" },
			{ "price-desc", "Price: High to Low" }, { "newest", "Newest First" }, { "all", "Show all" } };
	static HttpServer server;

	final JsonObject data;
	final Map<String, JsonObject> products = new LinkedHashMap<>();
	/** "id1,id2" (lower id first) -> times compared. */
	final Map<String, Integer> pairs = new HashMap<>();
	final List<JsonObject> users = new ArrayList<>();
	/** product id -> user id -> stars. */
	final Map<String, Map<String, Float>> ratings = new HashMap<>();
	/** user id -> "a/<pid>" (availability, 0) or "d/<pid>" (drop, target price). */
	final Map<String, Map<String, Integer>> alerts = new HashMap<>();

	BackendServer(JsonObject data) {
		this.data = data;
		for (JsonElement p : data.getAsJsonArray("products"))
			products.put(str(p, "id"), p.getAsJsonObject());
	}

	/**
	 * Starts the server once per class loader and returns it; later calls return the same one.
	 * Returns null when the port is already served by another instance.
	 */
	public static synchronized HttpServer start() {
		if (server != null)
			return server;
		try {
			InputStream in = BackendServer.class.getResourceAsStream("/data.json");
			if (in == null)
				in = new FileInputStream("stubs/server/data.json");
			JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			in.close();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
			s.createContext("/", new BackendServer(data));
			s.start();
			server = s;
		} catch (BindException e) {
			System.err.println("BackendServer: port 8765 is already in use");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return server;
	}

	public static void main(String[] args) {
		if (start() != null)
			System.out.println("BackendServer: serving " + HOST + "api/v1.0/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				body = png(path);
				type = "image/png";
			} else if (path.startsWith("/api/v1.0/")) {
				List<String> a = new ArrayList<>();
				for (String s : path.substring(10).split("/", -1))
					a.add(decode(s));
				a.remove(a.size() - 1); // the API key, never checked
				JsonObject o;
				synchronized (this) {
					o = answer(a);
				}
				if (o != null)
					body = ascii(o.toString()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			System.err.println("BackendServer: " + path + ": " + e);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	JsonObject answer(List<String> a) {
		switch (a.get(0)) {
		case "slidemenu":
			return menu();
		case "homescreen":
			return home();
		case "product-listing":
			return listing(null, a.get(1), a.subList(3, a.size()));
		case "phonetypes":
			return listing(a.get(1), a.get(2), a.subList(4, a.size()));
		case "product-details":
			return details(a.get(1));
		case "search": // search/<text>/KEY, or search/<text>/<categoryid>/<categorykey>/KEY
			if (a.size() >= 4)
				return search(String.join("/", a.subList(1, a.size() - 2)), a.get(a.size() - 2));
			return search(String.join("/", a.subList(1, a.size())), null);
		case "compare-listing":
			return a.get(1).equals("types") ? compareTypes() : compareList(a.get(1), toInt(a.get(4)));
		case "compare-details":
			return compare(a.get(1).split(","));
		case "coupons":
			return coupons(a);
		case "deals":
			return deals(a);
		case "price-alert":
			return alert(a.get(5), a.get(3), null);
		case "price-drop-alert":
			return alert(a.get(5), a.get(3), a.get(6));
		case "product-rating":
			return rate(a);
		case "notifications":
			return notifications(a.get(2), a.get(1).equals("active"));
		case "register-login":
			return register(a);
		}
		return null;
	}

	JsonObject menu() {
		JsonArray menus = new JsonArray();
		for (JsonElement c : data.getAsJsonArray("categories")) {
			JsonObject m = new JsonObject();
			m.addProperty("menuid", str(c, "id"));
			m.addProperty("menukey", str(c, "key"));
			m.addProperty("menuname", str(c, "name"));
			m.addProperty("image", img("menu", str(c, "key")));
			JsonArray sub = new JsonArray();
			for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub")) {
				JsonObject e = new JsonObject();
				e.addProperty("smid", str(s, "smid"));
				e.addProperty("smname", str(s, "smname"));
				sub.add(e);
			}
			m.add("submenu", sub);
			menus.add(m);
		}
		JsonObject o = ok(true);
		o.add("menus", menus);
		return o;
	}

	JsonObject home() {
		JsonArray rows = new JsonArray();
		for (JsonElement c : data.getAsJsonArray("categories")) {
			List<JsonObject> list = inCategory(str(c, "id"));
			sort(list, "popularity");
			JsonArray items = new JsonArray();
			for (JsonObject p : list.subList(0, Math.min(10, list.size()))) {
				JsonObject i = new JsonObject();
				i.addProperty("pid", str(p, "id"));
				i.addProperty("productkey", key(p));
				i.addProperty("pname", str(p, "n"));
				i.addProperty("price", price(p) == 0 ? "null" : String.valueOf(price(p)));
				i.addProperty("pic", img("p", str(p, "id")));
				items.add(i);
			}
			JsonObject r = new JsonObject();
			r.addProperty("catid", str(c, "id"));
			r.addProperty("catkey", str(c, "key"));
			r.addProperty("catname", str(c, "name"));
			r.add("items", items);
			rows.add(r);
		}
		JsonObject o = ok(true);
		o.add("homescreens", rows);
		o.addProperty("share_url", HOST);
		return o;
	}

	/** product-listing/<cid>/<ck>/<tail> and phonetypes/<smid>/<cid>/<ck>/<tail>. */
	JsonObject listing(String smid, String cid, List<String> tail) {
		JsonObject c = category(cid), sub = null;
		if (c != null && smid != null)
			for (JsonElement s : c.getAsJsonArray("sub"))
				if (str(s, "smid").equals(smid))
					sub = s.getAsJsonObject();
		List<JsonObject> scope = new ArrayList<>();
		for (JsonObject p : inCategory(cid))
			if (smid == null || sub != null && value(p, str(sub, "attr")).toLowerCase().contains(str(sub, "has").toLowerCase()))
				scope.add(p);
		if (tail.size() == 1 && tail.get(0).equals("sort"))
			return sorts();
		if (tail.size() == 1 && tail.get(0).equals("filter"))
			return filterTypes(c);
		if (tail.size() == 2 && tail.get(0).equals("filter"))
			return options(c, scope, tail.get(1));
		// [filter/]<Title>/<id>/.../sort/<id>/page/<n>: filters ANDed, then sorted, then paged
		String sort = "popularity";
		int page = 0;
		Map<String, String> chosen = new HashMap<>();
		for (int i = !tail.isEmpty() && tail.get(0).equals("filter") ? 1 : 0; i + 1 < tail.size(); i += 2) {
			if (tail.get(i).equals("sort"))
				sort = tail.get(i + 1);
			else if (tail.get(i).equals("page"))
				page = toInt(tail.get(i + 1));
			else
				chosen.put(norm(tail.get(i)), tail.get(i + 1));
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : scope)
			if (matches(c, p, chosen))
				found.add(p);
		sort(found, sort);
		JsonArray arr = new JsonArray();
		for (JsonObject p : slice(found, page))
			arr.add(item(p));
		String name = c == null ? "Results" : str(c, "name");
		JsonObject o = ok(arr.size() > 0);
		o.addProperty("totalcount", String.valueOf(found.size()));
		o.addProperty("tittle", sub != null ? str(sub, "smname") : c == null ? "" : name);
		o.addProperty("share_url", HOST + "c/" + cid + "/" + (c == null ? "" : str(c, "key")));
		o.add(name, arr);
		if (arr.size() == 0)
			o.addProperty("message", found.isEmpty() ? "No products found" : "No more products");
		return o;
	}

	boolean matches(JsonObject c, JsonObject p, Map<String, String> chosen) {
		if (c == null)
			return false;
		for (JsonElement t : c.getAsJsonArray("filters")) {
			String id = chosen.get(norm(t.getAsString()));
			if (id == null)
				continue;
			if (t.getAsString().equals("Price")) {
				int price = price(p), dash = id.indexOf('-');
				if (price == 0 || dash < 0 || price < toInt(id.substring(0, dash)) || price >= toInt(id.substring(dash + 1)))
					return false;
			} else if (!slug(value(p, t.getAsString())).equals(id)) {
				return false;
			}
		}
		return true;
	}

	JsonObject sorts() {
		JsonArray arr = new JsonArray();
		for (String[] s : SORTS)
			arr.add(option(s[0], s[1]));
		JsonObject o = ok(true);
		o.add("Sort", arr);
		return o;
	}

	void sort(List<JsonObject> list, String sort) {
		Comparator<JsonObject> cmp;
		if (sort.equals("price-asc")) // not available (0) last
			cmp = Comparator.comparingInt(p -> price(p) == 0 ? Integer.MAX_VALUE : price(p));
		else if (sort.equals("price-desc"))
			cmp = Comparator.comparingInt(p -> -price(p));
		else if (sort.equals("newest")) // later in the catalogue = newer
			cmp = Comparator.comparingInt(p -> -toInt(str(p, "id")));
		else
			cmp = Comparator.comparingInt(p -> -p.get("pop").getAsInt());
		list.sort(cmp);
	}

	JsonObject filterTypes(JsonObject c) {
		JsonArray arr = new JsonArray();
		if (c != null)
			for (JsonElement t : c.getAsJsonArray("filters"))
				arr.add(option(slug(t.getAsString()), t.getAsString()));
		JsonObject o = ok(c != null);
		o.add("Filter types", arr);
		return o;
	}

	/** The values of one filter among the products in scope; prices in buckets of the category's step. */
	JsonObject options(JsonObject c, List<JsonObject> scope, String title) {
		String t = null;
		if (c != null)
			for (JsonElement f : c.getAsJsonArray("filters"))
				if (norm(f.getAsString()).equals(norm(title)))
					t = f.getAsString();
		TreeMap<String, JsonObject> found = new TreeMap<>();
		for (JsonObject p : t == null ? new ArrayList<JsonObject>() : scope) {
			if (t.equals("Price")) {
				int step = c.get("step").getAsInt(), low = price(p) / step * step;
				if (price(p) > 0)
					found.put(String.format("%09d", low), option(low + "-" + (low + step), "Rs. " + low + " - " + (low + step)));
			} else if (!value(p, t).isEmpty()) {
				found.put(value(p, t), option(slug(value(p, t)), value(p, t)));
			}
		}
		JsonArray arr = new JsonArray();
		found.values().forEach(arr::add);
		JsonObject o = ok(arr.size() > 0);
		o.add(t == null ? "Options" : t, arr);
		return o;
	}

	JsonObject details(String pid) {
		JsonObject p = products.get(pid);
		JsonArray arr = new JsonArray();
		if (p != null) {
			JsonObject c = category(str(p, "c"));
			List<JsonArray> offers = new ArrayList<>();
			p.getAsJsonArray("o").forEach(f -> offers.add(f.getAsJsonArray()));
			offers.sort(Comparator.comparingInt(f -> f.get(1).getAsInt()));
			JsonArray shops = new JsonArray();
			for (JsonArray f : offers) {
				String store = f.get(0).getAsString();
				int price = f.get(1).getAsInt();
				JsonObject coupon = null;
				for (JsonElement k : data.getAsJsonArray("coupons"))
					if (coupon == null && live(k) && str(k, "s").equals(store) && str(k, "c").equals(str(c, "name")))
						coupon = k.getAsJsonObject();
				JsonObject s = new JsonObject();
				s.addProperty("productname", str(p, "n") + (f.size() > 2 ? " (" + f.get(2).getAsString() + ")" : ""));
				s.addProperty("price", f.get(1).getAsString());
				s.addProperty("sellerlogo", img("store", store));
				s.addProperty("ccode", coupon == null ? "" : str(coupon, "code"));
				s.addProperty("disc", coupon == null ? "" : str(coupon, "t"));
				s.addProperty("coupon_status", coupon == null ? "0" : "1");
				s.addProperty("offer", coupon == null ? "0" : "1");
				s.addProperty("emi", price >= 10000 ? "Available" : "Not available");
				s.addProperty("cod", price <= 50000 ? "Yes" : "No");
				s.addProperty("availability", "In Stock");
				s.addProperty("warranty", str(c, "warranty"));
				s.addProperty("shipping", price >= 500 ? "Free" : "Rs. 40");
				if (f.size() > 3) {
					s.addProperty("colorname", f.get(2).getAsString());
					s.addProperty("colorcode", f.get(3).getAsString());
				}
				s.addProperty("deliverytime", str(store(store), "days"));
				s.addProperty("productlinks", str(store(store), "url") + "/p/" + pid);
				shops.add(s);
			}
			JsonObject d = new JsonObject();
			d.addProperty("productid", pid);
			d.addProperty("productkey", key(p));
			d.addProperty("productname", str(p, "n"));
			d.addProperty("productimage", img("p", pid));
			d.add("price", offers.isEmpty() ? new JsonPrimitive(0) : offers.get(0).get(1)); // the lowest offer as the catalogue gives it, paise too
			d.addProperty("rating", average(pid));
			d.add("specification", spec(p, c.getAsJsonObject("spec")));
			d.add("shopdetails", shops.size() > 0 ? shops : JsonNull.INSTANCE);
			d.addProperty("shopmessage", shops.size() > 0 ? "" : "Currently not available in any store");
			d.addProperty("share_url", HOST + "p/" + pid + "/" + key(p));
			arr.add(d);
		}
		JsonObject o = ok(p != null);
		o.add("Product Details", arr);
		return o;
	}

	/** Products whose name or specification holds every typed word, those with more words in the name first. */
	JsonObject search(String text, String cid) {
		String[] words = text.toLowerCase().trim().split("\\s+");
		Map<JsonObject, Integer> score = new HashMap<>();
		for (JsonObject p : products.values()) {
			if (text.trim().isEmpty() || cid != null && !str(p, "c").equals(cid))
				continue;
			String name = str(p, "n").toLowerCase(), all = name + " " + p.get("v").toString().toLowerCase();
			int inName = 0;
			for (String w : words)
				inName = inName < 0 || !all.contains(w) ? -1 : name.contains(w) ? inName + 1 : inName;
			if (inName >= 0)
				score.put(p, inName);
		}
		List<JsonObject> found = new ArrayList<>(score.keySet());
		sort(found, "popularity");
		found.sort(Comparator.comparingInt(p -> -score.get(p)));
		JsonArray arr = new JsonArray();
		for (JsonObject p : found.subList(0, Math.min(PAGE, found.size()))) {
			JsonObject i = item(p);
			i.addProperty("pid", str(p, "id"));
			arr.add(i);
		}
		JsonObject o = ok(arr.size() > 0);
		o.add("Search Results", arr);
		return o;
	}

	JsonObject compareTypes() {
		JsonArray arr = new JsonArray();
		for (JsonElement c : data.getAsJsonArray("categories"))
			if (COMPARABLE.contains(str(c, "id"))) {
				JsonObject t = new JsonObject();
				t.addProperty("catid", str(c, "id"));
				t.addProperty("title", str(c, "name"));
				t.addProperty("catkey", str(c, "key"));
				t.addProperty("share_url", HOST + "compare/" + str(c, "id"));
				arr.add(t);
			}
		JsonObject o = ok(true);
		o.add("Compare Types", arr);
		return o;
	}

	/** The category's pairs by times compared, then neighbours by popularity; pages from 1. */
	JsonObject compareList(String cid, int page) {
		List<JsonObject> list = inCategory(cid);
		List<String> keys = new ArrayList<>();
		for (String k : pairs.keySet())
			if (list.contains(products.get(k.split(",")[0])) && list.contains(products.get(k.split(",")[1])))
				keys.add(k);
		keys.sort(Comparator.comparingInt(k -> -pairs.get(k)));
		sort(list, "popularity");
		for (int i = 0; i + 1 < list.size(); i++)
			if (!keys.contains(pairKey(list.get(i), list.get(i + 1))))
				keys.add(pairKey(list.get(i), list.get(i + 1)));
		JsonArray arr = new JsonArray();
		for (String k : slice(keys, page - 1)) {
			JsonObject r = item(products.get(k.split(",")[0]));
			for (Map.Entry<String, JsonElement> e : item(products.get(k.split(",")[1])).entrySet())
				r.add(e.getKey() + "1", e.getValue());
			arr.add(r);
		}
		JsonObject o = ok(arr.size() > 0);
		o.add("Popular Comparisons", arr);
		o.addProperty("share_url", HOST + "compare/" + cid);
		return o;
	}

	/** Both products over the union of their sections, in the order asked; counts the pair. */
	JsonObject compare(String[] ids) {
		JsonObject a = products.get(ids[0]), b = ids.length > 1 ? products.get(ids[1]) : null;
		JsonArray arr = new JsonArray();
		if (a != null && b != null) {
			pairs.merge(pairKey(a, b), 1, Integer::sum);
			JsonObject schema = category(str(a, "c")).getAsJsonObject("spec").deepCopy();
			for (Map.Entry<String, JsonElement> s : category(str(b, "c")).getAsJsonObject("spec").entrySet()) {
				if (!schema.has(s.getKey()))
					schema.add(s.getKey(), new JsonArray());
				for (JsonElement t : s.getValue().getAsJsonArray())
					if (!schema.getAsJsonArray(s.getKey()).contains(t))
						schema.getAsJsonArray(s.getKey()).add(t);
			}
			for (JsonObject p : new JsonObject[] { a, b }) {
				int rank = 1;
				for (JsonObject q : inCategory(str(p, "c")))
					rank += q.get("pop").getAsInt() > p.get("pop").getAsInt() ? 1 : 0;
				JsonObject d = new JsonObject();
				d.addProperty("productid", str(p, "id"));
				d.addProperty("productkey", key(p));
				d.addProperty("productname", str(p, "n"));
				d.addProperty("productimage", img("p", str(p, "id")));
				d.add("price", price(p) == 0 ? JsonNull.INSTANCE : new JsonPrimitive(price(p)));
				d.addProperty("rank", rank);
				d.add("specification", spec(p, schema));
				d.addProperty("share_url", HOST + "compare/" + str(a, "id") + "-vs-" + str(b, "id"));
				arr.add(d);
			}
		}
		JsonObject o = ok(arr.size() > 0);
		o.add("Compare Details", arr);
		return o;
	}

	/** coupons, coupons/allstores, coupons/allcategory, coupons/<name>, coupons/<name>/<id>. */
	JsonObject coupons(List<String> a) {
		JsonArray coupons = data.getAsJsonArray("coupons");
		if (a.size() == 3) {
			JsonObject found = null;
			for (JsonElement k : coupons)
				if (str(k, "id").equals(a.get(2)))
					found = k.getAsJsonObject();
			JsonObject d = new JsonObject();
			boolean live = found != null && live(found);
			d.addProperty("coupon_code", live ? str(found, "code") : "");
			d.addProperty("description", live ? str(found, "d") : found == null ? "Coupon not found" : "Coupon expired");
			JsonObject store = store(found != null ? str(found, "s") : a.get(1));
			d.addProperty("productlinks", store == null ? HOST : str(store, "url") + "/offers");
			JsonObject o = ok(live);
			o.add("Coupon Details", arr(d));
			return o;
		}
		Map<String, Integer> stores = new LinkedHashMap<>(), cats = new LinkedHashMap<>();
		for (JsonElement s : data.getAsJsonArray("stores"))
			stores.put(str(s, "name"), 0);
		for (JsonElement c : data.getAsJsonArray("couponcategories"))
			cats.put(c.getAsString(), 0);
		for (JsonElement k : coupons)
			if (live(k)) {
				stores.merge(str(k, "s"), 1, Integer::sum);
				cats.merge(str(k, "c"), 1, Integer::sum);
			}
		JsonObject o = ok(true);
		if (a.size() == 2 && !a.get(1).equals("allstores") && !a.get(1).equals("allcategory")) {
			boolean isStore = store(a.get(1)) != null;
			JsonArray arr = new JsonArray();
			for (int i = coupons.size() - 1; i >= 0; i--) {
				JsonElement k = coupons.get(i);
				if (live(k) && str(k, isStore ? "s" : "c").equalsIgnoreCase(a.get(1))) {
					JsonObject r = new JsonObject();
					r.addProperty("id", str(k, "id"));
					r.addProperty("title", str(k, "t"));
					r.addProperty("success", "1");
					arr.add(r);
				}
			}
			o = ok(arr.size() > 0);
			o.add("Coupons", arr);
			return o;
		}
		boolean ranked = a.size() == 1;
		if (a.size() == 1 || a.get(1).equals("allstores"))
			o.add("Store Coupons", names(stores, ranked, "storename", "storelogo", "store"));
		if (a.size() == 1 || a.get(1).equals("allcategory"))
			o.add("Category Coupon", names(cats, ranked, "categoryname", "categorylogo", "cc"));
		return o;
	}

	/** All names, or when ranked only those with live coupons, most first. */
	JsonArray names(Map<String, Integer> counts, boolean ranked, String nameKey, String logoKey, String kind) {
		List<String> list = new ArrayList<>(counts.keySet());
		if (ranked) {
			list.removeIf(n -> counts.get(n) == 0);
			list.sort(Comparator.comparingInt(n -> -counts.get(n)));
		}
		JsonArray arr = new JsonArray();
		for (String n : list) {
			JsonObject r = new JsonObject();
			r.addProperty(nameKey, n);
			r.addProperty(logoKey, img(kind, n));
			arr.add(r);
		}
		return arr;
	}

	/** deals/dealtypes, deals/alldeals[/page/n], deals/<cid>/<ck>[/page/n], deals/<cid>/<ck>/<pid>/<pk>. */
	JsonObject deals(List<String> a) {
		List<JsonObject> active = new ArrayList<>();
		for (JsonElement d : data.getAsJsonArray("deals"))
			if (products.containsKey(str(d, "p")) && d.getAsJsonObject().get("f").getAsInt() < d.getAsJsonObject().get("o").getAsInt())
				active.add(d.getAsJsonObject());
		active.sort(Comparator.comparingInt(d -> -100 * (d.get("o").getAsInt() - d.get("f").getAsInt()) / d.get("o").getAsInt()));
		if (a.get(1).equals("dealtypes")) {
			JsonArray arr = new JsonArray();
			for (JsonElement c : data.getAsJsonArray("categories")) {
				boolean has = false;
				for (JsonObject d : active)
					has |= str(products.get(str(d, "p")), "c").equals(str(c, "id"));
				if (has) {
					JsonObject t = new JsonObject();
					t.addProperty("dealcategory", str(c, "name"));
					t.addProperty("categoryid", str(c, "id"));
					t.addProperty("categorykey", str(c, "key"));
					arr.add(t);
				}
			}
			JsonObject o = ok(arr.size() > 0);
			o.add("dealTypes", arr);
			return o;
		}
		if (a.size() == 5 && !a.get(3).equals("page")) {
			JsonArray arr = new JsonArray();
			for (JsonObject d : active)
				if (arr.size() == 0 && str(d, "p").equals(a.get(3))) {
					JsonObject p = products.get(str(d, "p")), r = item(p);
					JsonObject store = store(str(d, "s"));
					int o = d.get("o").getAsInt(), f = d.get("f").getAsInt();
					r.remove("price");
					r.addProperty("originalprice", String.valueOf(o));
					r.addProperty("offerprice", String.valueOf(f));
					r.addProperty("price", String.valueOf(f));
					r.addProperty("description", "Flat " + 100 * (o - f) / o + "% off at " + str(d, "s") + ", limited period");
					r.addProperty("availability", "In Stock");
					r.addProperty("shopname", str(d, "s"));
					r.addProperty("shoplogo", img("store", str(d, "s")));
					r.addProperty("share_url", HOST + "deal/" + str(p, "id"));
					r.addProperty("productlinks", str(store, "url") + "/p/" + str(p, "id"));
					JsonArray similar = new JsonArray();
					for (JsonObject e : active)
						if (similar.size() < 10 && !str(e, "p").equals(str(d, "p")) && str(products.get(str(e, "p")), "c").equals(str(p, "c"))) {
							JsonObject s = dealItem(e);
							s.addProperty("status", "active");
							similar.add(s);
						}
					r.add("Similar_Deals", similar);
					arr.add(r);
				}
			JsonObject o = ok(arr.size() > 0);
			o.add("Deal Details", arr);
			return o;
		}
		String cid = a.get(1).equals("alldeals") ? null : a.get(1);
		int page = a.indexOf("page") > 0 ? toInt(a.get(a.indexOf("page") + 1)) : 1;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject d : active)
			if (cid == null || str(products.get(str(d, "p")), "c").equals(cid))
				list.add(d);
		JsonArray arr = new JsonArray();
		for (JsonObject d : slice(list, page - 1))
			arr.add(dealItem(d));
		JsonObject o = ok(arr.size() > 0);
		o.add("Deals", arr);
		o.addProperty("share_url", HOST + "deals");
		return o;
	}

	JsonObject dealItem(JsonObject d) {
		JsonObject r = item(products.get(str(d, "p")));
		r.addProperty("price", String.valueOf(d.get("f").getAsInt()));
		return r;
	}

	/** price-alert (target null) and price-drop-alert: kept per user, judged when listed. */
	JsonObject alert(String uid, String pid, String target) {
		JsonObject p = products.get(pid);
		String message;
		boolean set = false;
		int t = target == null ? 0 : toInt(target);
		if (uid.isEmpty())
			message = "Please log in to set an alert";
		else if (p == null)
			message = "Product not found";
		else if (target != null && t <= 0)
			message = "Please enter a valid price";
		else if (target != null && price(p) > 0 && t > price(p))
			message = "Please enter a price at or below the current price of Rs. " + price(p);
		else {
			alerts.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put((target == null ? "a/" : "d/") + pid, t);
			set = true;
			message = target == null ? "We will notify you when " + str(p, "n") + " is available"
					: "Alert set. We will notify you when " + str(p, "n") + " is at Rs. " + t + " or less";
		}
		JsonObject o = ok(set);
		o.addProperty("message", message);
		return o;
	}

	JsonObject notifications(String uid, boolean active) {
		JsonArray available = new JsonArray(), drop = new JsonArray();
		for (Map.Entry<String, Integer> e : alerts.getOrDefault(uid, new HashMap<>()).entrySet()) {
			JsonObject p = products.get(e.getKey().substring(2));
			int now = price(p), t = e.getValue();
			boolean isDrop = e.getKey().startsWith("d/");
			boolean expired = isDrop ? now > 0 && now <= t : now > 0;
			if (expired == active)
				continue;
			JsonObject n = item(p);
			String name = str(p, "n");
			if (!isDrop)
				n.addProperty("message", expired ? name + " is now available at Rs. " + now : name + ": we will tell you when it is available");
			else if (expired)
				n.addProperty("message", name + " is down to Rs. " + now + " (alert at Rs. " + t + ")");
			else
				n.addProperty("message", name + ": " + (now > 0 ? "Rs. " + now : "not available") + " now, alert at Rs. " + t);
			if (isDrop && active) {
				n.addProperty("targetprice", String.valueOf(t));
				n.addProperty("currentprice", String.valueOf(now));
			}
			(isDrop ? drop : available).add(n);
		}
		String state = active ? "Active" : "Expired";
		JsonObject o = ok(true);
		o.add("price Alert " + state + " Notifications", available);
		o.add("price Drop Alert " + state + " Notifications", drop);
		return o;
	}

	/** product-rating/<pid>/<pkey>/<cid>/<ckey>/<rating>/<uid> */
	JsonObject rate(List<String> a) {
		String pid = a.get(1), uid = a.get(6);
		float stars;
		try {
			stars = Float.parseFloat(a.get(5));
		} catch (NumberFormatException e) {
			stars = 0;
		}
		boolean set = !uid.isEmpty() && products.containsKey(pid) && stars >= 1 && stars <= 5;
		if (set)
			ratings.computeIfAbsent(pid, k -> new HashMap<>()).put(uid, stars);
		JsonObject r = new JsonObject();
		r.addProperty("message", set ? "Thanks for rating! Average rating is now " + average(pid)
				: uid.isEmpty() ? "Please log in to rate" : "Rating not saved");
		r.addProperty("rating", average(pid));
		JsonObject o = ok(set);
		o.add("rating", arr(r));
		return o;
	}

	double average(String pid) {
		Map<String, Float> r = ratings.getOrDefault(pid, new HashMap<>());
		double sum = 0;
		for (float f : r.values())
			sum += f;
		return r.isEmpty() ? 0 : Math.round(sum / r.size() * 10) / 10.0;
	}

	/** register-login/<fb>/<gplus>/<name>/<email>/<source>/<androidId>: finds or creates the user. */
	JsonObject register(List<String> a) {
		String[] fields = { "fb", "gplus", "name", "email", "source" };
		JsonObject u = null;
		for (JsonObject x : users)
			for (int i : new int[] { 0, 1, 3 })
				if (u == null && !a.get(i + 1).isEmpty() && a.get(i + 1).equalsIgnoreCase(str(x, fields[i])))
					u = x;
		JsonArray arr = new JsonArray();
		if (u == null && !(a.get(1) + a.get(2) + a.get(4)).isEmpty()) {
			u = new JsonObject();
			u.addProperty("id", String.valueOf(users.size() + 1));
			u.add("devices", new JsonArray());
			users.add(u);
		}
		if (u != null) {
			for (int i = 0; i < fields.length; i++)
				if (!a.get(i + 1).isEmpty())
					u.addProperty(fields[i], a.get(i + 1));
			if (!a.get(6).isEmpty() && !u.getAsJsonArray("devices").contains(new JsonPrimitive(a.get(6))))
				u.getAsJsonArray("devices").add(a.get(6));
			JsonObject d = new JsonObject();
			d.addProperty("userid", str(u, "id"));
			d.addProperty("id", str(u, "id"));
			d.addProperty("name", str(u, "name"));
			d.addProperty("email", str(u, "email"));
			d.addProperty("source", str(u, "source"));
			arr.add(d);
		}
		JsonObject o = ok(u != null);
		o.add("userdetail", arr);
		return o;
	}

	// ---- catalogue helpers

	JsonObject category(String id) {
		for (JsonElement c : data.getAsJsonArray("categories"))
			if (str(c, "id").equals(id))
				return c.getAsJsonObject();
		return null;
	}

	JsonObject store(String name) {
		for (JsonElement s : data.getAsJsonArray("stores"))
			if (str(s, "name").equalsIgnoreCase(name))
				return s.getAsJsonObject();
		return null;
	}

	List<JsonObject> inCategory(String cid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : products.values())
			if (str(p, "c").equals(cid))
				list.add(p);
		return list;
	}

	/** The lowest shop price, 0 when no shop has it. */
	static int price(JsonObject p) {
		int min = 0;
		for (JsonElement f : p.getAsJsonArray("o")) {
			int v = f.getAsJsonArray().get(1).getAsInt();
			if (v > 0 && (min == 0 || v < min))
				min = v;
		}
		return min;
	}

	/** A specification attribute of the product, "" if its category has none of that name. */
	String value(JsonObject p, String attr) {
		int i = 0;
		for (Map.Entry<String, JsonElement> s : category(str(p, "c")).getAsJsonObject("spec").entrySet())
			for (JsonElement t : s.getValue().getAsJsonArray()) {
				if (t.getAsString().equals(attr))
					return p.getAsJsonArray("v").get(i).getAsString();
				i++;
			}
		return "";
	}

	/** section -> attribute -> value over the given sections, "NA" where the product has none. */
	JsonObject spec(JsonObject p, JsonObject schema) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> s : schema.entrySet()) {
			JsonObject section = new JsonObject();
			for (JsonElement t : s.getValue().getAsJsonArray())
				section.addProperty(t.getAsString(), value(p, t.getAsString()).isEmpty() ? "NA" : value(p, t.getAsString()));
			o.add(s.getKey(), section);
		}
		return o;
	}

	JsonObject item(JsonObject p) {
		JsonObject c = category(str(p, "c"));
		JsonObject o = new JsonObject();
		o.addProperty("categoryid", str(c, "id"));
		o.addProperty("categorykey", str(c, "key"));
		o.addProperty("productid", str(p, "id"));
		o.addProperty("productkey", key(p));
		o.addProperty("productname", str(p, "n"));
		o.addProperty("productimage", img("p", str(p, "id")));
		o.addProperty("price", String.valueOf(price(p)));
		return o;
	}

	static boolean live(JsonElement coupon) {
		return !LocalDate.parse(str(coupon, "exp")).isBefore(LocalDate.now());
	}

	static String pairKey(JsonObject a, JsonObject b) {
		String x = str(a, "id"), y = str(b, "id");
		return toInt(x) <= toInt(y) ? x + "," + y : y + "," + x;
	}

	/** Page n (from 0) of PAGE items. */
	static <T> List<T> slice(List<T> list, int n) {
		int from = Math.max(0, n) * PAGE;
		return n < 0 || from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE));
	}

	// ---- small helpers

	static JsonObject ok(boolean success) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success ? "1" : "0");
		return o;
	}

	static JsonObject option(String id, String title) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("title", title);
		return o;
	}

	static JsonArray arr(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	static String str(JsonElement o, String key) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String key(JsonObject p) {
		return slug(str(p, "n"));
	}

	static String img(String kind, String name) {
		return HOST + "img/" + kind + "/" + slug(name) + ".png";
	}

	static String slug(String s) {
		return s.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	static String norm(String s) {
		return s.replaceAll("\\s", "").toLowerCase();
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** JSON text with every non-ASCII character written as a \\u escape. */
	static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : s.toCharArray())
			b.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		return b.toString();
	}

	/** A 64x64 PNG of one colour, its hue taken from the path so that each thing has its own. */
	static byte[] png(String path) throws IOException {
		int rgb = Color.getHSBColor((path.hashCode() & 0x7fffffff) % 360 / 360f, 0.55f, 0.85f).getRGB();
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				im.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}
}
