// Test-side replacement for the shop's web server: answers every request the app makes (see the shared endpoint
// notes) from the in-memory Store, plus the SMS gateway and the images under /Uploads/. It listens on 127.0.0.1 at
// the port of the JVM's HTTP proxy settings, so the app's placeholder hosts all reach it.
package shop;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import shop.Store.Address;
import shop.Store.Comment;
import shop.Store.Goods;
import shop.Store.Line;
import shop.Store.Msg;
import shop.Store.News;
import shop.Store.Note;
import shop.Store.Ps;
import shop.Store.Score;
import shop.Store.Standard;
import shop.Store.User;

public class ShopServer implements HttpHandler {

	private static ShopServer running;

	private final HttpServer http;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private Store store = Store.load();
	/** texts sent through the SMS gateway, by phone */
	private final Map<String, List<String>> sms = new HashMap<>();
	/** uploaded avatars, by path ("Uploads/avatar/a1001.jpg") */
	private final Map<String, byte[]> uploads = new HashMap<>();

	public static synchronized ShopServer start() {
		if (running == null) {
			try {
				running = new ShopServer(Integer.parseInt(System.getProperty("http.proxyPort")));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		http.createContext("/", this);
		http.setExecutor(Executors.newFixedThreadPool(6, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Back to the seed data; forgets sent SMS and uploads. */
	public synchronized void reset() {
		store = Store.load();
		sms.clear();
		uploads.clear();
	}

	/** The live store (read it from the test thread only while the app is idle). */
	public synchronized Store store() {
		return store;
	}

	/** The digits of the verification code in the last SMS sent to this phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		List<String> texts = sms.get(phone);
		if (texts == null) return null;
		Matcher m = Pattern.compile("\\d{4,}").matcher(texts.get(texts.size() - 1));
		return m.find() ? m.group() : null;
	}

	public synchronized User user(String phone) {
		return store.userByPhone(phone);
	}

	/** The user's unsubmitted cart lines. */
	public synchronized List<Line> cart(String userId) {
		List<Line> r = new ArrayList<>();
		for (Line l : store.lines) if (l.uid.equals(userId) && l.state < 0) r.add(l);
		return r;
	}

	/** The user's submitted orders. */
	public synchronized List<Line> orders(String userId) {
		List<Line> r = new ArrayList<>();
		for (Line l : store.lines) if (l.uid.equals(userId) && l.state >= 0) r.add(l);
		return r;
	}

	public synchronized List<Address> addresses(String userId) {
		List<Address> r = new ArrayList<>();
		for (Address a : store.addresses) if (a.uid.equals(userId)) r.add(a);
		return r;
	}

	public synchronized List<Note> feedback() {
		return new ArrayList<>(store.feedback);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			Map<String, String> p = new HashMap<>();
			parse(uri.getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			int status = 200;
			String type = "application/json; charset=utf-8";
			byte[] out;
			synchronized (this) {
				try {
					if (path.equals("/sms")) {
						sms.computeIfAbsent(s(p, "m"), k -> new ArrayList<>()).add(s(p, "c"));
						type = "text/plain; charset=utf-8";
						out = "0".getBytes(StandardCharsets.UTF_8);
					} else if (path.startsWith("/Uploads/")) {
						out = uploads.get(path.substring(1));
						type = out != null ? "image/jpeg" : "image/png";
						if (out == null) out = png(path);
					} else {
						String route = route(path, p);
						Object reply = route == null ? null : api(route, p);
						if (reply instanceof String) type = "text/html; charset=utf-8";
						else if (reply == null) {
							status = 404;
							reply = fail();
						}
						out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					status = 500;
					out = gson.toJson(fail()).getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** "controller/action" in lower case, from /index.php/Api/C/a[/key/value...] or /index.php?m=Api&c=C&a=a. */
	private static String route(String path, Map<String, String> p) {
		String c = null, a = null;
		if (path.equals("/index.php")) {
			if (!"api".equalsIgnoreCase(p.get("m"))) return null;
			c = p.get("c");
			a = p.get("a");
		} else if (path.startsWith("/index.php/")) {
			String[] seg = path.substring("/index.php/".length()).split("/");
			if (seg.length < 3 || !seg[0].equalsIgnoreCase("api")) return null;
			c = seg[1];
			a = seg[2];
			for (int i = 3; i + 1 < seg.length; i += 2) p.putIfAbsent(seg[i], seg[i + 1]);
		}
		return c == null || a == null ? null : (c + "/" + a).toLowerCase(Locale.ROOT);
	}

	private Object api(String route, Map<String, String> p) {
		switch (route) {
		case "public/login": return login(p);
		case "public/register": return register(p);
		case "public/forget": return forget(p);
		case "user/modifypwd": return modifyPwd(p);
		case "user/modifyuserinfo": return modifyUserInfo(p);
		case "user/getmycode": return getMyCode(p);
		case "index/index": return home();
		case "goodscategory/goodscategorylist": return m("code", 1, "result", store.categories);
		case "goodscategory/findgoodsbygoodscategoryid": return goodsOfCategory(p);
		case "goods/detailgoods": return detailGoods(p);
		case "goods/choicegoodsbystandard": return standards(p);
		case "goods/searchgoods": return search(p);
		case "comment/findcommentbygoodsid": return goodsComments(p);
		case "user/checkmyuppergoods": return upperGoods(p);
		case "shopcar/addshopcar": return addShopCar(p);
		case "shopcar/shopcarlist": return shopCarList(p);
		case "shopcar/order_change_info": return changeLine(p);
		case "shopcar/removegoodsfromshopcar": return removeLines(p);
		case "public/search_ps_agent": return distributors(p);
		case "shopcar/submitorder": return submitOrder(p);
		case "user/checkmyorder": return myOrders(p);
		case "user/checkmyanorder": return oneOrder(p);
		case "shopcar/order_del": return deleteOrder(p);
		case "shopcar/order_state_aa": return orderState(p);
		case "shopcar/order_note": return rate(p);
		case "comment/checkmygoodscomment": return myComments(p);
		case "user/receive_address_list": return addressList(p);
		case "user/receive_address_add": return addAddress(p);
		case "user/receive_address_save": return saveAddress(p);
		case "user/receive_address_default": return defaultAddress(p);
		case "user/receive_address_delt": return deleteAddress(p);
		case "user/msg_list": return messages(p);
		case "user/msg_read": return readMessages(p);
		case "news/newslist": return newsList(p);
		case "news/newsdetail": return newsPage(p);
		case "user/checkmyscore": return myScore(p);
		case "user/exchange_score": return exchange(p);
		case "user/checkmyscorelist": return scoreList(p);
		case "user/checkmyconsumer": return consumers(p);
		case "myshop/showallmygoods": return myShop(p);
		case "user/addmyrequiregoods": return addRequire(p);
		case "user/checkmyrequirelist": return requireList(p);
		case "user/fankui_add": return addFeedback(p);
		case "uplode/uplodeimg": return upload(p);
		default: return null;
		}
	}

	// account

	private Object login(Map<String, String> p) {
		User u = store.userByPhone(s(p, "user_tel"));
		if (u == null || !u.pwd.equals(s(p, "user_pwd"))) return fail();
		return m("code", 1, "result", m("id", u.id, "name", u.name, "pics", u.pics, "zf_count", u.zf_count, "tel", u.tel,
				"email", u.email, "weixin", u.weixin, "area", u.area));
	}

	private Object register(Map<String, String> p) {
		String tel = s(p, "user_tel"), pwd = s(p, "user_pwd"), invite = s(p, "invitecode");
		if (tel.isEmpty() || pwd.isEmpty() || invite.isEmpty()) return fail();
		if (store.userByPhone(tel) != null) return m("code", 3);
		User inviter = null;
		for (User u : store.users) if (u.code.equals(invite)) inviter = u;
		if (inviter == null) return m("code", 2);
		User u = new User();
		u.id = store.nextId();
		u.tel = tel;
		u.name = tel;
		u.pwd = pwd;
		u.code = "YQ" + u.id;
		u.inviter = inviter.id;
		store.users.add(u);
		message(u.id, "0", "欢迎注册，您的邀请码是" + u.code);
		return ok();
	}

	private Object forget(Map<String, String> p) {
		User u = store.userByPhone(s(p, "user_tel"));
		if (u == null || s(p, "user_pwd").isEmpty()) return fail();
		u.pwd = s(p, "user_pwd");
		return ok();
	}

	private Object modifyPwd(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		if (u == null) return m("code", 4);
		if (s(p, "user_old_pwd").isEmpty() || s(p, "user_new_pwd").isEmpty()) return fail();
		if (!u.pwd.equals(s(p, "user_old_pwd"))) return m("code", 2);
		u.pwd = s(p, "user_new_pwd");
		return ok();
	}

	private Object modifyUserInfo(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		if (u == null) return fail();
		if (p.containsKey("name")) u.name = p.get("name");
		if (p.containsKey("tel")) u.tel = p.get("tel");
		if (p.containsKey("email")) u.email = p.get("email");
		if (p.containsKey("weixin")) u.weixin = p.get("weixin");
		if (p.containsKey("zf_count")) u.zf_count = p.get("zf_count");
		if (p.containsKey("area")) u.area = p.get("area");
		if (p.containsKey("pics")) u.pics = p.get("pics");
		return ok();
	}

	private Object getMyCode(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		return u == null ? fail() : m("code", 1, "result", u.code);
	}

	// goods

	private Object home() {
		List<Object> r = new ArrayList<>();
		for (Goods g : store.goods) if (g.home) r.add(brief(g));
		return m("code", 1, "result", m("goods", r));
	}

	private Object goodsOfCategory(Map<String, String> p) {
		List<Goods> list = new ArrayList<>();
		for (Goods g : store.goods) if (g.cat.equals(s(p, "goodsCategory_id"))) list.add(g);
		String type = s(p, "type");
		sortGoods(list, type.equals("1") ? "new" : type.equals("2") ? "sales" : type.equals("3") ? "price" : "");
		return m("code", 1, "result", briefs(page(list, p, 10)));
	}

	private Object detailGoods(Map<String, String> p) {
		Goods g = store.goods(s(p, "goods_id"));
		if (g == null) return fail();
		return m("code", 1, "result", m("id", g.id, "title", g.title, "price", g.price, "score", g.score,
				"sals", String.valueOf(store.sales(g)), "pics", g.pics, "info_a", g.info_a, "info_b", g.info_b));
	}

	private Object standards(Map<String, String> p) {
		Goods g = store.goods(s(p, "goods_id"));
		if (g == null) return fail();
		Standard min = null, max = null;
		for (Standard st : g.standard) {
			if (min == null || num(st.price) < num(min.price)) min = st;
			if (max == null || num(st.price) > num(max.price)) max = st;
		}
		return m("code", 1, "result", m("pics", g.pics.get(0), "min", min == null ? "" : min.price,
				"max", max == null ? "" : max.price, "standard", g.standard));
	}

	private Object search(Map<String, String> p) {
		String k = s(p, "keywords").toLowerCase(Locale.ROOT);
		List<Goods> list = new ArrayList<>();
		if (!k.isEmpty()) for (Goods g : store.goods) if (g.title.toLowerCase(Locale.ROOT).contains(k)) list.add(g);
		return m("code", 1, "result", briefs(list));
	}

	private Object goodsComments(Map<String, String> p) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : store.comments) if (c.gid.equals(s(p, "gid"))) list.add(c);
		list.sort(newest(c -> c.create_time, c -> c.id));
		List<Object> r = new ArrayList<>();
		for (Comment c : list) {
			User u = store.user(c.uid);
			Double n = c.value.isEmpty() ? null : num(c.value);
			r.add(m("name", u == null ? "" : u.name, "content", c.content, "create_time", c.create_time, "num", n));
		}
		return m("code", 1, "result", r);
	}

	private Object upperGoods(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		return m("code", u == null ? 0 : 1, "result", briefs(shopGoods(u == null ? null : store.user(u.inviter))));
	}

	private Object myShop(Map<String, String> p) {
		List<Goods> list = shopGoods(store.user(s(p, "user_id")));
		if (list.isEmpty()) return fail();
		String type = s(p, "type");
		sortGoods(list, type.equals("0") ? "new" : type.equals("1") ? "sales" : type.equals("2") ? "price" : "");
		return m("code", 1, "result", briefs(list));
	}

	/** The goods in the user's shop; none without a user. */
	private List<Goods> shopGoods(User u) {
		List<Goods> r = new ArrayList<>();
		if (u != null) for (String id : u.shop) if (store.goods(id) != null) r.add(store.goods(id));
		return r;
	}

	// cart and checkout

	private Object addShopCar(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		Goods g = store.goods(s(p, "goods_id"));
		Standard st = null;
		if (g != null) for (Standard x : g.standard) if (x.standard_id.equals(s(p, "size_id"))) st = x;
		int n = (int) num(s(p, "num"));
		if (u == null || st == null || n < 1) return m("code", 0, "result", m());
		Line l = new Line();
		l.order_id = store.nextId();
		l.uid = u.id;
		l.gid = g.id;
		l.size = st.size;
		l.price = num(st.price);
		l.num = n;
		l.order_type = g.order_type;
		store.lines.add(l);
		return m("code", 1, "result", m("order_id", l.order_id, "order_type", l.order_type));
	}

	private Object shopCarList(Map<String, String> p) {
		List<Object> r = new ArrayList<>();
		for (Line l : cart(s(p, "user_id"))) {
			Goods g = store.goods(l.gid);
			r.add(m("order_id", l.order_id, "gid", l.gid, "title", g.title, "size", l.size, "price", l.price, "num", l.num,
					"pics", g.pics.get(0), "order_type", l.order_type, "beizhu", l.note));
		}
		return m("code", 1, "result", r);
	}

	private Object changeLine(Map<String, String> p) {
		String uid = p.containsKey("uid") ? s(p, "uid") : s(p, "user_id");
		List<Line> lines = cartLines(uid, p.containsKey("order_id") ? s(p, "order_id") : s(p, "idStrs"));
		if (lines == null) return fail();
		int n = (int) num(s(p, "num"));
		for (Line l : lines) {
			if (n >= 1) l.num = n;
			if (p.containsKey("note")) l.note = p.get("note");
		}
		return ok();
	}

	private Object removeLines(Map<String, String> p) {
		List<Line> lines = cartLines(s(p, "user_id"), s(p, "idStrs"));
		if (lines == null) return fail();
		store.lines.removeAll(lines);
		return ok();
	}

	/** The user's cart lines with these comma-joined ids, or null if any is not one. */
	private List<Line> cartLines(String uid, String ids) {
		List<Line> r = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty()) continue;
			Line l = store.line(id.trim());
			if (l == null || l.state >= 0 || !l.uid.equals(uid)) return null;
			r.add(l);
		}
		return r.isEmpty() ? null : r;
	}

	private Object distributors(Map<String, String> p) {
		Address a = store.address(s(p, "address_id"));
		if (a == null) return m("code", 0, "data", new ArrayList<>());
		List<Object> r = new ArrayList<>();
		List<String> area = Arrays.asList(a.area.split(","));
		for (Ps ps : store.distributors)
			for (String id : ps.areas) if (area.contains(id)) {
				r.add(m("ps_id", ps.ps_id, "name", ps.name));
				break;
			}
		if (r.isEmpty()) for (Ps ps : store.distributors) r.add(m("ps_id", ps.ps_id, "name", ps.name));
		return m("code", 1, "data", r);
	}

	private Object submitOrder(Map<String, String> p) {
		String uid = s(p, "user_id");
		List<Line> lines = cartLines(uid, s(p, "order_id"));
		Address a = store.address(s(p, "address_id"));
		String ps = s(p, "ps_id");
		if (lines == null || a == null || !a.uid.equals(uid) || (!ps.isEmpty() && store.ps(ps) == null)) return fail();
		for (Line l : lines) if (l.order_type == 0 && ps.isEmpty()) return fail();
		String now = Store.now();
		for (Line l : lines) {
			l.state = 0;
			l.name = a.name;
			l.tel = a.tel;
			l.area = a.area;
			l.address = a.address;
			l.ps_id = ps;
			l.timestamp = now;
			message(uid, "1", "您的订单" + l.order_id + "（" + store.goods(l.gid).title + "）已提交，等待发货");
		}
		return ok();
	}

	// orders

	private Object myOrders(Map<String, String> p) {
		String state = s(p, "state");
		List<Line> list = orders(s(p, "user_id"));
		if (!state.isEmpty()) list.removeIf(l -> !state.equals(String.valueOf(l.state)));
		list.sort(newest(l -> l.timestamp, l -> l.order_id));
		List<Object> r = new ArrayList<>();
		for (Line l : page(list, p, 10)) {
			Goods g = store.goods(l.gid);
			r.add(m("order_id", l.order_id, "gid", l.gid, "state_aa", l.state, "title", g.title, "size", l.size,
					"price", l.price, "num", l.num, "goods_pic", g.pics.get(0)));
		}
		return m("code", 1, "result", r);
	}

	private Object oneOrder(Map<String, String> p) {
		Line l = store.line(s(p, "order_id"));
		if (l == null || l.state < 0) return fail();
		Goods g = store.goods(l.gid);
		Ps ps = store.ps(l.ps_id);
		return m("code", 1, "result", m("id", l.order_id, "state_aa", l.state, "name", l.name, "tel", l.tel, "area", l.area,
				"address", l.address, "num", l.num, "note", l.note, "timestamp", l.timestamp,
				"goods", m("title", g.title, "price", l.price, "size", l.size, "pics", g.pics.get(0)),
				"ps", ps == null ? null : m("company", ps.company, "phone", ps.phone, "zfb", ps.zfb)));
	}

	private Object deleteOrder(Map<String, String> p) {
		Line l = store.line(s(p, "order_id"));
		if (l == null || l.state != 0) return fail();
		store.lines.remove(l);
		return ok();
	}

	private Object orderState(Map<String, String> p) {
		Line l = store.line(s(p, "order_id"));
		String to = s(p, "state_aa");
		if (l == null) return fail();
		if (to.equals("30") && l.state == 10) l.state = 30;
		else if (to.equals("60") && (l.state == 50 || l.state == 60)) l.state = 60;
		else return fail();
		return ok();
	}

	private Object rate(Map<String, String> p) {
		Line l = store.line(s(p, "order_id"));
		if (l == null || (l.state != 50 && l.state != 60)) return fail();
		for (Comment c : store.comments) if (c.order_id.equals(l.order_id)) return fail();
		Comment c = new Comment();
		c.id = store.nextId();
		c.order_id = l.order_id;
		c.gid = l.gid;
		c.uid = l.uid;
		c.value = s(p, "count");
		c.content = s(p, "content");
		c.create_time = Store.now();
		store.comments.add(c);
		return ok();
	}

	private Object myComments(Map<String, String> p) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : store.comments) if (c.uid.equals(s(p, "user_id"))) list.add(c);
		list.sort(newest(c -> c.create_time, c -> c.id));
		List<Object> r = new ArrayList<>();
		for (Comment c : list) r.add(m("gid", c.gid, "title", store.goods(c.gid).title, "content", c.content,
				"create_time", c.create_time, "value", c.value));
		return m("code", 1, "comment", r);
	}

	// addresses

	private List<Address> sortedAddresses(String uid) {
		List<Address> r = addresses(uid);
		r.sort(Comparator.comparing((Address a) -> !a.is_default.equals("1")).thenComparing(a -> n(a.address_id)));
		return r;
	}

	private Object addressList(Map<String, String> p) {
		List<Object> r = new ArrayList<>();
		for (Address a : sortedAddresses(s(p, "uid"))) r.add(m("address_id", a.address_id, "name", a.name, "tel", a.tel,
				"area", a.area, "address", a.address, "is_default", a.is_default));
		return m("code", 1, "result", r);
	}

	private Object addAddress(Map<String, String> p) {
		if (store.user(s(p, "uid")) == null || s(p, "area").isEmpty()) return fail();
		Address a = new Address();
		a.address_id = store.nextId();
		a.uid = s(p, "uid");
		a.name = s(p, "name");
		a.tel = s(p, "tel");
		a.area = s(p, "area");
		a.address = s(p, "address");
		a.is_default = sortedAddresses(a.uid).isEmpty() ? "1" : "0";
		store.addresses.add(a);
		return m("code", 1, "address_id", a.address_id);
	}

	private Object saveAddress(Map<String, String> p) {
		Address a = store.address(s(p, "address_id"));
		if (a == null) return fail();
		a.name = s(p, "name");
		a.tel = s(p, "tel");
		a.area = s(p, "area");
		a.address = s(p, "address");
		return ok();
	}

	private Object defaultAddress(Map<String, String> p) {
		Address a = store.address(s(p, "address_id"));
		if (a == null) return fail();
		for (Address o : store.addresses) if (o.uid.equals(a.uid)) o.is_default = o == a ? "1" : "0";
		return ok();
	}

	private Object deleteAddress(Map<String, String> p) {
		Address a = store.address(s(p, "address_id"));
		if (a == null) return fail();
		store.addresses.remove(a);
		List<Address> rest = sortedAddresses(a.uid);
		if (a.is_default.equals("1") && !rest.isEmpty()) rest.get(0).is_default = "1";
		return ok();
	}

	// messages and news

	private void message(String uid, String type, String info) {
		Msg msg = new Msg();
		msg.id = store.nextId();
		msg.uid = uid;
		msg.type = type;
		msg.info = info;
		msg.timestamp = Store.now();
		store.messages.add(msg);
	}

	private Object messages(Map<String, String> p) {
		List<Msg> list = new ArrayList<>();
		for (Msg msg : store.messages) if (msg.uid.equals(s(p, "uid")) && !msg.is_del.equals("1")) list.add(msg);
		list.sort(newest(msg -> msg.timestamp, msg -> msg.id));
		List<Object> r = new ArrayList<>();
		for (Msg msg : list) r.add(m("id", msg.id, "info", msg.info, "is_read", msg.is_read, "timestamp", msg.timestamp,
				"type", msg.type, "is_del", msg.is_del));
		return m("code", 1, "result", r);
	}

	private Object readMessages(Map<String, String> p) {
		List<String> ids = Arrays.asList(s(p, "ids").split(","));
		for (Msg msg : store.messages) if (msg.uid.equals(s(p, "uid")) && ids.contains(msg.id)) msg.is_read = "1";
		return ok();
	}

	private Object newsList(Map<String, String> p) {
		List<News> list = new ArrayList<>(store.news);
		list.sort(newest(n -> n.timestamp, n -> n.id));
		String url = "index.php/Api/News/newsDetail/id/";
		List<Object> news = new ArrayList<>(), hot = new ArrayList<>();
		for (News n : page(list, p, 10)) news.add(m("title", n.title, "timestamp", n.timestamp, "pics", n.pics, "url", url + n.id));
		for (News n : list) if (n.hot) hot.add(m("title", n.title, "pics", n.pics, "url", url + n.id));
		return m("code", 1, "result", m("news", news, "hot_news", hot));
	}

	private Object newsPage(Map<String, String> p) {
		for (News n : store.news)
			if (n.id.equals(s(p, "id")))
				return "<html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h3>" + n.title
						+ "</h3><p>" + n.timestamp + "</p>" + n.content + "</body></html>";
		return null;
	}

	// points, consumers, purchase requests, feedback

	private int balance(String uid) {
		int sum = 0;
		for (Score sc : store.scores) if (sc.uid.equals(uid)) sum += sc.score;
		return sum;
	}

	private Object myScore(Map<String, String> p) {
		User u = store.user(s(p, "user_id"));
		if (u == null) return fail();
		int score = balance(u.id);
		return m("code", 1, "result", m("score", String.valueOf(score), "money", String.format(Locale.ROOT, "%.2f", score / 100.0)));
	}

	private Object exchange(Map<String, String> p) {
		User u = store.user(s(p, "uid"));
		int score = u == null ? 0 : balance(u.id);
		if (score <= 0) return fail();
		Score sc = new Score();
		sc.id = store.nextId();
		sc.uid = u.id;
		sc.from = u.id;
		sc.score = -score;
		sc.score_type = -1;
		sc.timestamp = Store.now();
		sc.availa_time = sc.timestamp;
		store.scores.add(sc);
		return ok();
	}

	private Object scoreList(Map<String, String> p) {
		List<Score> list = new ArrayList<>();
		for (Score sc : store.scores) if (sc.uid.equals(s(p, "user_id"))) list.add(sc);
		list.sort(newest(sc -> sc.timestamp, sc -> sc.id));
		List<Object> r = new ArrayList<>();
		for (Score sc : list) {
			User from = store.user(sc.from);
			Goods g = store.goods(sc.gid);
			r.add(m("timestamp", sc.timestamp, "name", from == null ? "" : from.name, "goodsName", g == null ? "" : g.title,
					"score", sc.score, "score_type", sc.score_type, "availa_time", sc.availa_time, "goods_pic", g == null ? "" : g.pics.get(0)));
		}
		return m("code", 1, "result", r);
	}

	private Object consumers(Map<String, String> p) {
		List<Object> r = new ArrayList<>();
		for (User u : store.users) if (u.inviter.equals(s(p, "user_id"))) r.add(m("id", u.id, "name", u.name, "pics", u.pics));
		return store.user(s(p, "user_id")) == null ? fail() : m("code", 1, "result", r);
	}

	private Object addRequire(Map<String, String> p) {
		return note(store.requires, s(p, "user_id"), s(p, "content"));
	}

	private Object requireList(Map<String, String> p) {
		List<Note> list = new ArrayList<>();
		for (Note n : store.requires) if (n.uid.equals(s(p, "user_id"))) list.add(n);
		list.sort(newest(n -> n.time, n -> n.id));
		List<String> r = new ArrayList<>();
		for (Note n : list) r.add(n.content);
		return m("code", 1, "result", m("qiuGou", r));
	}

	private Object addFeedback(Map<String, String> p) {
		return note(store.feedback, s(p, "uid"), s(p, "content"));
	}

	private Object note(List<Note> into, String uid, String content) {
		if (store.user(uid) == null || content.trim().isEmpty()) return fail();
		Note n = new Note();
		n.id = store.nextId();
		n.uid = uid;
		n.content = content;
		n.time = Store.now();
		into.add(n);
		return ok();
	}

	private Object upload(Map<String, String> p) {
		byte[] img = Base64.getMimeDecoder().decode(s(p, "img"));
		if (img.length == 0) return fail();
		String path = "Uploads/avatar/a" + store.nextId() + ".jpg";
		uploads.put(path, img);
		return m("code", 1, "path", path);
	}

	// helpers

	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Map<String, Object> brief(Goods g) {
		return m("id", g.id, "title", g.title, "price", g.price, "pics", g.pics.get(0));
	}

	private static List<Object> briefs(List<Goods> list) {
		List<Object> r = new ArrayList<>();
		for (Goods g : list) r.add(brief(g));
		return r;
	}

	/** order "new" (newest first), "sales" (most sold first), "price" (cheapest first), else as seeded */
	private void sortGoods(List<Goods> list, String order) {
		if (order.equals("new")) list.sort(newest(g -> g.time, g -> g.id));
		else if (order.equals("sales")) list.sort(Comparator.comparing((Goods g) -> -store.sales(g)));
		else if (order.equals("price")) list.sort(Comparator.comparing((Goods g) -> g.price));
	}

	private static <T> Comparator<T> newest(java.util.function.Function<T, String> time, java.util.function.Function<T, String> id) {
		return Comparator.comparing(time).thenComparing(t -> n(id.apply(t))).reversed();
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p, int size) {
		int page = Math.max(1, (int) num(s(p, "p")));
		int from = (page - 1) * size;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long n(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, Object> ok() {
		return m("code", 1);
	}

	private static Map<String, Object> fail() {
		return m("code", 0);
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
