// Test-side stand-in for the shop's database: the replacement server's in-memory data, loaded from seed.json
// (on the test class path as /shop/seed.json). Field names follow the keys of the server's replies.
package shop;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;

public class Store {

	public static class User {
		public String id, pwd, code, inviter = "", name = "", pics = "", tel = "", email = "", weixin = "",
				zf_count = "", area = "";
		/** ids of the goods in the user's shop */
		public List<String> shop = new ArrayList<>();
	}

	public static class Category {
		public String id, name, pics = "";
		/** sub-categories */
		public List<Category> goodsCategory = new ArrayList<>();
	}

	public static class Standard {
		public String standard_id, size, price;
	}

	public static class Goods {
		public String id, cat, title, score = "0", info_a = "", info_b = "", time = "";
		public double price;
		/** seeded sales; units in submitted orders are added on top */
		public int sals, order_type;
		public boolean home;
		public List<String> pics = new ArrayList<>();
		public List<Standard> standard = new ArrayList<>();
	}

	/** A cart line (state -1) or, once submitted, an order (state_aa 0/10/30/40/50/60). */
	public static class Line {
		public String order_id, uid, gid, size, note = "", ps_id = "", timestamp = "";
		public double price;
		public int num, order_type, state = -1;
		/** address snapshot taken at submitOrder */
		public String name = "", tel = "", area = "", address = "";
	}

	public static class Address {
		public String address_id, uid, name, tel, area, address, is_default = "0";
	}

	/** A distributor (配送商), serving the province or city ids in areas. */
	public static class Ps {
		public String ps_id, name, company, phone, zfb;
		public List<String> areas = new ArrayList<>();
	}

	public static class Msg {
		public String id, uid, info, timestamp, is_read = "0", type = "0", is_del = "0";
	}

	public static class News {
		public String id, title, timestamp, pics, content = "";
		public boolean hot;
	}

	/** A points entry: score_type -1 exchange, 0 own purchase, 1/2 first/second level invitee's purchase by "from". */
	public static class Score {
		public String id, uid, from, gid = "", timestamp, availa_time = "";
		public int score, score_type;
	}

	public static class Comment {
		public String id, order_id, gid, uid, value, content, create_time;
	}

	/** A purchase request or a feedback text. */
	public static class Note {
		public String id, uid, content, time;
	}

	public int seq = 1000;
	public List<User> users = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Goods> goods = new ArrayList<>();
	public List<Line> lines = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Ps> distributors = new ArrayList<>();
	public List<Msg> messages = new ArrayList<>();
	public List<News> news = new ArrayList<>();
	public List<Score> scores = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Note> requires = new ArrayList<>();
	public List<Note> feedback = new ArrayList<>();

	static Store load() {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/shop/seed.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("shop/seed.json", e);
		}
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public User user(String id) {
		for (User u : users) if (u.id.equals(id)) return u;
		return null;
	}

	public User userByPhone(String phone) {
		for (User u : users) if (u.tel.equals(phone)) return u;
		return null;
	}

	public Goods goods(String id) {
		for (Goods g : goods) if (g.id.equals(id)) return g;
		return null;
	}

	public Line line(String id) {
		for (Line l : lines) if (l.order_id.equals(id)) return l;
		return null;
	}

	public Address address(String id) {
		for (Address a : addresses) if (a.address_id.equals(id)) return a;
		return null;
	}

	public Ps ps(String id) {
		for (Ps p : distributors) if (p.ps_id.equals(id)) return p;
		return null;
	}

	public int sales(Goods g) {
		int n = g.sals;
		for (Line l : lines) if (l.state >= 0 && l.gid.equals(g.id)) n += l.num;
		return n;
	}
}
