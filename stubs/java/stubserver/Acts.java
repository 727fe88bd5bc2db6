/*
 * Stands in for the shop backend's API acts (api.php?act=<name>): one request, answered from the
 * live data of ApiServer in the {error_no, error_info, data} envelope the app reads.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class Acts {

	/** Acts answered without a login; the others answer -1 without a token and -110 with an unknown one. */
	static final Set<String> PUBLIC = Set.of("userLogin", "userRegister", "getValidateCode", "resetPassword",
			"checkVersion", "getHotBrand", "doCareDetect", "sendFeedback", "getAdvertisement", "getSupplierList",
			"groupBuyList", "groupBuyGoodsDetail", "baoyangCenter", "meirongCenter", "meirongGoods", "meirongOption",
			"getMeirongGoodsList", "changeSpGoods", "goodsDetail", "getNewActivities", "getAllVipProduct");
	static final Random random = new Random();
	/** The profile fields of getUserInfo / editUserInfo (sex "1" male, "2" female, "0" unset; areas are district codes). */
	static final String[] USER_INFO = { "nickname", "username", "sex", "home_area", "home_address", "work_area", "work_address", "avatar" };
	static final String HOST = "http://api2.example/";

	static final class Fail extends Exception {
		final int no;

		Fail(int no, String info) {
			super(info);
			this.no = no;
		}
	}

	final Map<String, String> q;
	final byte[] body;
	final String contentType;
	String act;
	JSONObject user;

	Acts(Map<String, String> q, byte[] body, String contentType) {
		this.q = q;
		this.body = body;
		this.contentType = contentType == null ? "" : contentType;
	}

	JSONObject run() throws Exception {
		act = p("act").replaceAll("\\s", "");
		JSONObject r = new JSONObject().put("error_no", 0).put("error_info", "");
		try {
			String token = p("token");
			String id = db().getJSONObject("tokens").optString(token);
			user = token.isEmpty() || id.isEmpty() ? null : find("users", "member_id", id);
			if (user == null && !PUBLIC.contains(act)) {
				throw token.isEmpty() ? new Fail(-1, "请先登录") : new Fail(-110, "登录已失效，请重新登录");
			}
			Object data = act(r);
			r.put("data", data == null ? new JSONObject() : data);
		} catch (Fail f) {
			r.put("error_no", f.no).put("error_info", f.getMessage()).put("data", new JSONObject());
		}
		return r;
	}

	Object act(JSONObject r) throws Exception {
		switch (act) {
		// ---- account ----
		case "getValidateCode": {
			String mobile = p("mobile");
			boolean known = find("users", "mobile", mobile) != null;
			if (!mobile.matches("1\\d{10}")) {
				throw new Fail(-2, "手机号码格式不正确");
			}
			if (p("verify_type").equals("1") ? !known : known) {
				throw new Fail(-2, known ? "该手机号已注册" : "该手机号未注册");
			}
			String code = String.format("%04d", random.nextInt(10000));
			db().getJSONObject("codes").put(mobile, new JSONObject().put("code", code).put("time", now()));
			ApiServer.log("SMS code for " + mobile + ": " + code);
			return null;
		}
		case "userRegister": {
			String mobile = p("mobile");
			if (find("users", "mobile", mobile) != null) {
				throw new Fail(-2, "该手机号已注册");
			}
			checkCode(mobile);
			JSONObject u = new JSONObject().put("member_id", next("member")).put("mobile", mobile)
					.put("password", p("password")).put("role_id", "0").put("cz_money", "0.00").put("mrpid", "");
			for (String k : USER_INFO) {
				u.put(k, "");
			}
			arr("users").put(u);
			for (JSONObject m : rows("welcome_messages")) {
				arr("messages").put(new JSONObject(m.toString()).put("message_id", next("message"))
						.put("member_id", u.getString("member_id")).put("status", "0").put("instime", String.valueOf(now())));
			}
			return pick(u, "member_id", "mobile");
		}
		case "userLogin": {
			JSONObject u = find("users", "mobile", p("mobile"));
			if (u == null || !u.optString("password").equals(p("password"))) {
				throw new Fail(-2, "手机号或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			db().getJSONObject("tokens").put(token, u.getString("member_id"));
			r.put("token", token);
			return pick(u, "member_id", "mobile", "username");
		}
		case "resetPassword": {
			JSONObject u = find("users", "mobile", p("mobile"));
			if (u == null) {
				throw new Fail(-2, "该手机号未注册");
			}
			checkCode(p("mobile"));
			u.put("password", p("password"));
			return null;
		}
		case "updatePassword":
			if (!user.optString("password").equals(p("old_password"))) {
				throw new Fail(-2, "原密码不正确");
			}
			user.put("password", p("new_password"));
			return null;
		case "initMyData": {
			if (!p("push_user_id").isEmpty()) {
				user.put("push_user_id", p("push_user_id")).put("push_channel_id", p("push_channel_id"));
			}
			JSONArray counts = new JSONArray();
			for (String t : new String[] { "1", "2", "3", "4" }) {
				counts.put(String.valueOf(unites(t).size()));
			}
			double bonus = 0;
			for (JSONObject b : mine("bonuses")) {
				bonus += b.optString("status").equals("0") ? b.optDouble("price") : 0;
			}
			JSONObject cart = lastCart();
			return profile().put("unread", String.valueOf(unread())).put("bonus_total_money", money(bonus))
					.put("order_new_count", counts).put("ec_id", cart == null ? "" : cart.getString("ec_id"))
					.put("cart_number", String.valueOf(cart == null ? 0 : cart.getJSONArray("lines").length()));
		}
		case "getUserInfo":
			return profile();
		case "editUserInfo":
			for (String k : USER_INFO) {
				if (q.containsKey(k) && !k.equals("avatar")) {
					user.put(k, p(k));
				}
			}
			if (!p("avatar").isEmpty()) {
				JSONObject f = find("uploads", "fileid", p("avatar"));
				user.put("avatar", f == null ? p("avatar") : f.getString("filepath"));
			}
			return profile();
		case "sendFeedback":
			if (p("content").isEmpty()) {
				throw new Fail(-2, "请输入反馈内容");
			}
			arr("feedback").put(new JSONObject().put("member_id", user == null ? "" : uid()).put("content", p("content"))
					.put("instime", now()));
			return null;
		case "myAvatarUpload": {
			String boundary = contentType.replaceAll(".*boundary=", "");
			int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
			int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (start < 4 || end < start) {
				throw new Fail(-2, "上传失败");
			}
			String id = next("file");
			ApiServer.files.put(id, Arrays.copyOfRange(body, start, end));
			JSONObject f = new JSONObject().put("fileid", id).put("filepath", HOST + "uploads/" + id + ".jpg");
			arr("uploads").put(new JSONObject(f.toString()).put("member_id", uid()));
			return f;
		}
		case "checkVersion": {
			JSONObject rel = db().getJSONObject("release");
			r.put("version", rel.getString("version")).put("url", rel.getString("url"));
			return null;
		}
		case "recharge": {
			double money = num(p("money"));
			if (money <= 0) {
				throw new Fail(-2, "请输入充值金额");
			}
			JSONObject rc = new JSONObject().put("recharge_id", next("recharge")).put("member_id", uid())
					.put("money", money(money)).put("paid", "0").put("instime", now());
			arr("recharges").put(rc);
			return pick(rc, "recharge_id", "money").put("notify_url", notifyUrl("recharge", rc.getString("recharge_id")));
		}

		// ---- cars ----
		case "myCarStorage": {
			JSONArray a = new JSONArray();
			for (JSONObject c : cars()) {
				a.put(carRow(c));
			}
			return a;
		}
		case "addCarStorage": {
			JSONObject car;
			if (!p("log_id").isEmpty()) {
				car = own("cars", "log_id", p("log_id"));
			} else {
				if (find("models", "id", p("car_model")) == null) {
					throw new Fail(-2, "没有这个车型");
				}
				car = null;
				for (JSONObject c : mine("cars")) {
					car = c.optString("car_model").equals(p("car_model")) ? c : car;
				}
				if (car == null) {
					car = new JSONObject().put("log_id", next("car")).put("member_id", uid()).put("car_model", p("car_model"))
							.put("current_miles", "0").put("car_buy_time", "");
					for (String k : new String[] { "owner_name", "vin_code", "owner_job", "owner_sex", "owner_tag", "car_licence",
							"owner_mobile", "owner_age", "owner_drive_age", "owner_income" }) {
						car.put(k, k.matches("owner_(age|drive_age|income)") ? "0" : "");
					}
					arr("cars").put(car);
				}
				if (!p("current_miles").isEmpty()) {
					car.put("current_miles", String.valueOf((long) num(p("current_miles"))));
				}
				if (date(p("car_buy_time")) > 0) {
					car.put("car_buy_time", String.valueOf(date(p("car_buy_time"))));
				}
			}
			setDefault(car);
			return pick(car, "log_id");
		}
		case "changeCarModel":
			setDefault(own("cars", "log_id", p("log_id")));
			return null;
		case "delCarModel": {
			JSONObject car = own("cars", "log_id", p("log_id"));
			remove("cars", car);
			List<JSONObject> left = mine("cars");
			if (car.optString("is_default").equals("1") && !left.isEmpty()) {
				setDefault(left.get(0));
			}
			return null;
		}
		case "getCarModelDetail": {
			JSONObject car = own("cars", "log_id", p("log_id"));
			JSONObject info = pick(car, "owner_name", "owner_age", "vin_code", "owner_job", "owner_drive_age", "current_miles",
					"owner_sex", "owner_tag", "car_licence", "owner_mobile", "owner_income", "car_buy_time")
					.put("car_id", car.getString("car_model"));
			List<String> tags = Arrays.asList(car.optString("owner_tag").split(","));
			JSONArray groups = new JSONArray(arr("tag_groups").toString());
			for (int i = 0; i < groups.length(); i++) {
				JSONArray opts = groups.getJSONObject(i).getJSONArray("opts");
				for (int j = 0; j < opts.length(); j++) {
					opts.getJSONObject(j).put("is_checked", tags.contains(opts.getJSONObject(j).getString("opt_id")) ? "1" : "0");
				}
			}
			return new JSONObject().put("car_info", info).put("tag_arr", groups);
		}
		case "editCarModelDetail": {
			JSONObject car = own("cars", "log_id", p("log_id"));
			for (String k : new String[] { "owner_name", "owner_age", "owner_mobile", "owner_income", "owner_job",
					"owner_drive_age", "car_licence", "owner_tag", "vin_code" }) {
				if (q.containsKey(k)) {
					car.put(k, p(k).isEmpty() && k.matches("owner_(age|drive_age|income)") ? "0" : p(k));
				}
			}
			String sex = p("owner_sex");
			car.put("owner_sex", sex.matches("[01]?") ? sex : "");
			if (!p("current_miles").isEmpty()) {
				car.put("current_miles", String.valueOf((long) num(p("current_miles"))));
			}
			if (q.containsKey("car_buy_time")) {
				long buy = date(p("car_buy_time"));
				car.put("car_buy_time", buy > 0 ? String.valueOf(buy) : "");
			}
			return null;
		}
		case "getHotBrand":
			return new JSONObject().put("brand_ids", arr("hot_brands"));

		// ---- maintenance check and plan ----
		case "doCareDetect": {
			JSONObject car = null;
			long buy = date(p("buytime"));
			if (user != null) {
				car = defaultCar();
				if (car == null) {
					throw new Fail(-120, "请先设置默认爱车");
				}
				car.put("current_miles", String.valueOf((long) num(p("miles"))));
				if (buy > 0) {
					car.put("car_buy_time", String.valueOf(buy));
				}
				buy = car.optLong("car_buy_time");
				car.put("detect_time", now()).put("detect_miles", (long) num(p("miles")));
			} else if (find("models", "id", p("car_model")) == null) {
				throw new Fail(-2, "请先选择车型");
			}
			long miles = (long) num(p("miles"));
			JSONArray classic = new JSONArray();
			int score = 100;
			for (JSONObject it : check(miles, buy)) {
				int status = it.getInt("status");
				score -= status == 3 ? 12 : status == 2 ? 4 : 0;
				classic.put(pick(it, "percent", "advice", "catid", "status", "name").put("spid", it.getInt("id"))
						.put("score", 100 - it.getInt("percent")));
			}
			long months = buy > 0 ? Math.max(1, (now() - buy) / (30 * 86400L)) : 12;
			return new JSONObject().put("score", Math.max(score, 0)).put("driverType", miles * 12 / months >= 15000 ? 2 : 1)
					.put("testresult", new JSONArray().put(new JSONObject().put("classic", classic)).toString());
		}
		case "baoyangAdvice": {
			JSONObject car = defaultCar();
			if (car == null) {
				throw new Fail(-120, "请先设置默认爱车");
			}
			JSONArray a = new JSONArray();
			if (car.has("detect_time")) {
				for (JSONObject it : check(car.getLong("detect_miles"), car.optLong("car_buy_time"))) {
					a.put(pick(it, "id", "pid", "name", "nextmileage", "nexttime", "status").put("detect_time",
							car.getLong("detect_time")));
				}
			}
			return a;
		}
		case "getMenology": {
			JSONObject car = defaultCar();
			JSONArray a = new JSONArray();
			if (car == null || !car.has("detect_time")) {
				return a;
			}
			Calendar c = Calendar.getInstance();
			String year = String.valueOf(c.get(Calendar.YEAR));
			long buy = car.optLong("car_buy_time"), detect = car.getLong("detect_time"), miles = car.getLong("detect_miles");
			double perMonth = buy > 0 ? miles / Math.max(1.0, (detect - buy) / (30 * 86400.0)) : 1250;
			for (JSONObject it : rows("care_items")) {
				long km = it.getLong("km"), mon = it.getLong("months");
				List<String> dates = new ArrayList<String>();
				for (int n = 1; n < 400 && mon > 0 && buy > 0; n++) {
					dates.add(ymd(addMonths(buy, n * mon)));
				}
				for (long k = miles / Math.max(km, 1) + 1; km > 0 && perMonth > 0 && k < miles / km + 40; k++) {
					dates.add(ymd(addMonths(detect, Math.round((k * km - miles) / perMonth))));
				}
				JSONArray times = new JSONArray();
				dates.stream().filter(d -> d.startsWith(year)).distinct().sorted().forEach(times::put);
				if (times.length() > 0) {
					a.put(new JSONObject().put("type", 1).put("pid", it.getInt("id")).put("name", it.getString("name"))
							.put("service_time", times));
				}
			}
			return a;
		}

		// ---- goods ----
		case "baoyangCenter":
		case "meirongCenter": {
			String model = p("car_model");
			if (model.isEmpty() && user != null) {
				JSONObject car = defaultCar();
				if (car == null) {
					throw new Fail(-130, "您的车库里还没有车");
				}
				model = car.getString("car_model");
			}
			JSONArray a = new JSONArray();
			for (JSONObject g : rows("goods")) {
				String models = "," + g.optJSONArray("models").join(",") + ",";
				if (g.getString("kind").equals(act.equals("baoyangCenter") ? "by" : "mr")
						&& (p("type").isEmpty() || g.optString("type").equals(p("type")))
						&& (models.equals(",,") || model.isEmpty() || models.contains("," + model + ","))) {
					a.put(goodsItem(g));
				}
			}
			return a;
		}
		case "meirongOption": {
			List<String> chosen = Arrays.asList((user == null ? "" : user.optString("mrpid")).split(","));
			JSONArray groups = new JSONArray(arr("beauty_options").toString());
			for (int i = 0; i < groups.length(); i++) {
				JSONArray list = groups.getJSONObject(i).getJSONArray("list");
				for (int j = 0; j < list.length(); j++) {
					list.getJSONObject(j).put("checked", chosen.contains(list.getJSONObject(j).getString("option_id")) ? 1 : 0);
				}
			}
			return groups;
		}
		case "meirongGoods": {
			List<String> chosen = Arrays.asList(p("mrpid").split(","));
			if (user != null) {
				user.put("mrpid", p("mrpid"));
			}
			JSONArray a = new JSONArray();
			for (JSONObject g : rows("goods")) {
				JSONArray opts = g.getJSONArray("options");
				boolean hit = false;
				for (int i = 0; i < opts.length(); i++) {
					hit |= chosen.contains(opts.getString(i));
				}
				if (hit) {
					a.put(goodsItem(g).put("price", g.getDouble("shop_price")));
				}
			}
			return a;
		}
		case "getMeirongGoodsList": {
			JSONArray a = new JSONArray();
			for (JSONObject g : rows("goods")) {
				if (g.optString("pid").equals(p("pid"))) {
					a.put(pick(g, "goods_id", "goods_name", "shop_price", "market_price", "goods_thumb", "yanghu_map"));
				}
			}
			return a;
		}
		case "changeSpGoods": {
			JSONArray plans = db().getJSONObject("service_plans").optJSONArray(p("url"));
			return plans == null ? new JSONArray() : plans;
		}
		case "getMyProgram": {
			JSONArray a = new JSONArray();
			for (String pid : p("pids").split(",")) {
				JSONObject it = find("care_items", "id", pid);
				JSONArray plans = db().getJSONObject("service_plans").optJSONArray(pid);
				JSONObject sp = plans == null ? null : plans.getJSONObject(0);
				if (it != null) {
					a.put(new JSONObject().put("type", "sp").put("pid", pid).put("name", it.getString("name")).put("url", pid)
							.put("sp_id", sp == null ? 0 : sp.getInt("sp_id")).put("title", sp == null ? it.getString("name") : sp.getString("title"))
							.put("price", sp == null ? 0 : sp.getDouble("price")).put("goods_ids", ""));
				}
			}
			for (JSONObject bp : rows("beauty_programs")) {
				JSONObject g = find("goods", "pid", bp.getString("pid"));
				a.put(new JSONObject().put("type", "mr").put("pid", bp.getString("pid")).put("name", bp.getString("name")).put("url", "")
						.put("sp_id", 0).put("title", bp.getString("name")).put("price", g == null ? 0 : g.getDouble("shop_price"))
						.put("goods_ids", g == null ? "" : g.getString("goods_id")));
			}
			return a;
		}
		case "goodsDetail": {
			JSONObject g = find("goods", "goods_id", p("goods_id"));
			if (g == null) {
				throw new Fail(-2, "商品不存在");
			}
			JSONArray comments = new JSONArray();
			for (JSONObject o : rows("orders")) {
				if (o.optString("goods_id").equals(p("goods_id")) && o.optString("is_report").equals("1")) {
					JSONObject s = supplier(o.optString("supplier_id")), u = find("users", "member_id", o.optString("member_id"));
					String m = u == null ? "" : u.getString("mobile");
					comments.put(new JSONObject().put("user_name", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m)
							.put("add_time", ymd(o.optLong("report_time"))).put("supplier_name", s == null ? "" : s.getString("supplier_name"))
							.put("content", o.optString("content")).put("score", o.optString("report_total_score")));
				}
			}
			return goodsItem(g).put("desc", g.optString("desc")).put("comments", comments)
					.put("detail_url", "http://m.shop.example/mall.php?act=getGoodsDetail&goods_id=" + p("goods_id"))
					.put("supplier_count", suppliers(p("goods_id")).size());
		}

		// ---- cart ----
		case "addToCart":
		case "groupBuyPayPage": {
			JSONObject cart = cart(p("ec_id"), true);
			JSONArray lines = cart.getJSONArray("lines");
			if (act.equals("groupBuyPayPage")) {
				JSONObject gb = find("groupbuys", "act_id", p("act_id"));
				if (gb == null || gb.getInt("total_amount") - gb.getInt("buy_count") <= 0) {
					throw new Fail(-2, "该团购已售完");
				}
				lines.put(line(gb.getString("act_name"), gb.getString("group_img"), num(gb.getString("price")))
						.put("goods_id", gb.optString("goods_id")).put("act_id", gb.optString("act_id")));
			} else {
				if (!p("car_model").isEmpty()) {
					cart.put("car_model", p("car_model"));
				}
				int before = lines.length();
				for (String id : p("goods_ids").split(",")) {
					JSONObject g = find("goods", "goods_id", id);
					if (g != null) {
						lines.put(line(g.getString("goods_name"), g.getString("goods_thumb"), g.getDouble("shop_price")).put("goods_id", id));
					}
				}
				for (String id : p("splist").split(",")) {
					JSONObject sp = servicePlan(id);
					if (sp != null) {
						lines.put(line(sp.getString("title"), "images/goods.png", sp.getDouble("price")).put("sp_id", id).put("goods_id", "0"));
					}
				}
				if (lines.length() == before) {
					throw new Fail(-2, "请选择商品");
				}
			}
			return cartJson(cart);
		}
		case "getCartList": {
			JSONObject cart = p("ec_id").isEmpty() ? lastCart() : cart(p("ec_id"), false);
			return cart == null ? new JSONObject().put("ec_id", "").put("total_price", "0.00").put("cart_number", 0)
					.put("list", new JSONArray()) : cartJson(cart);
		}
		case "editCart": {
			JSONObject cart = cart(p("ec_id"), false);
			JSONObject line = find(cart.getJSONArray("lines"), "rec_id", p("rec_id"));
			if (line == null) {
				throw new Fail(-2, "购物车里没有这一项");
			}
			if (p("quantity").equals("0")) {
				remove(cart.getJSONArray("lines"), line);
			} else if (!p("quantity").isEmpty()) {
				line.put("quantity", (int) num(p("quantity")));
			}
			if (!p("supplier_id").isEmpty()) {
				if (supplier(p("supplier_id")) == null) {
					throw new Fail(-2, "商家不存在");
				}
				line.put("supplier_id", p("supplier_id"));
			}
			if (!p("service_date").isEmpty()) {
				line.put("app_start_time", String.valueOf(date(p("service_date"))));
			}
			return cartJson(cart);
		}
		case "cartCheckout": {
			JSONObject cart = cart(p("ec_id"), false);
			List<String> ids = Arrays.asList(p("rec_ids").split(","));
			JSONObject unite = null;
			for (JSONObject l : rows(cart.getJSONArray("lines"))) {
				if (p("rec_ids").isEmpty() || ids.contains(l.getString("rec_id"))) {
					unite = unite == null ? newUnite() : unite;
					int n = l.getInt("quantity");
					newOrder(unite, l.getString("title"), l.getString("title") + (n > 1 ? " x" + n : ""), l.getDouble("price") * n, l.optString("goods_id"),
							l.optString("supplier_id"), l.optLong("app_start_time"),
							new JSONArray().put(new JSONObject().put("goods_name", l.getString("title")).put("quantity", n).put("params", "")));
					JSONObject gb = find("groupbuys", "act_id", l.optString("act_id"));
					if (gb != null) {
						gb.put("buy_count", gb.getInt("buy_count") + n);
					}
					remove(cart.getJSONArray("lines"), l);
				}
			}
			if (unite == null) {
				throw new Fail(-2, "请选择要结算的项目");
			}
			return new JSONObject().put("unite_pay_id", unite.getString("unite_pay_id")).put("total_price", money(total(unite)))
					.put("cart_number", cart.getJSONArray("lines").length());
		}

		// ---- orders ----
		case "myOrderList": {
			JSONArray a = new JSONArray();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : unites(p("order_type"))) {
				for (JSONObject o : orders(u)) {
					if ((o.getString("order_id") + " " + o.getString("plan_name") + " " + o.getString("require_title")).contains(p("keyword"))
							&& !found.contains(u)) {
						found.add(u);
					}
				}
			}
			for (JSONObject u : page(found)) {
				JSONArray list = new JSONArray();
				for (JSONObject o : orders(u)) {
					list.put(pick(o, "order_id", "price", "plan_name", "require_title", "instime", "is_report", "order_status",
							"signoff_status"));
				}
				a.put(new JSONObject().put("unite_pay_id", u.getString("unite_pay_id")).put("total_price", total(u))
						.put("order_status", orders(u).get(0).getString("order_status")).put("order_list", list));
			}
			return a;
		}
		case "orderDetail": {
			JSONObject o = own("orders", "order_id", p("order_id")), s = supplier(o.optString("supplier_id"));
			JSONObject d = pick(o, "goods_id", "order_id", "price", "plan_name", "require_title", "instime", "app_start_time",
					"verify_code", "car_name", "env_score", "qua_score", "att_score", "report_total_score", "content", "is_report",
					"order_status", "signoff_status", "goods_list");
			return d.put("unit_pay_id", o.getString("unite_pay_id")).put("supplier_name", s == null ? "null" : s.getString("supplier_name"))
					.put("addr", s == null ? "null" : s.getString("addr")).put("map", map(s))
					.put("total_score", s == null ? "0" : s.optString("total_score"));
		}
		case "orderPayPage": {
			JSONObject u = unpaidUnite();
			JSONArray list = new JSONArray(), hb = new JSONArray();
			for (JSONObject o : orders(u)) {
				JSONObject s = supplier(o.optString("supplier_id"));
				JSONObject g = find("goods", "goods_id", o.optString("goods_id"));
				list.put(pick(o, "plan_name", "require_title", "app_start_time", "order_id").put("price", money(o.getDouble("price")))
						.put("supplier_name", s == null ? "" : s.getString("supplier_name"))
						.put("img", "http://shop.example/" + (g == null ? "images/goods.png" : g.getString("goods_thumb"))));
			}
			for (JSONObject b : mine("bonuses")) {
				// A unite whose bonus is used lists only that bonus.
				if (u.optString("bonus_id").isEmpty() ? b.optString("status").equals("0") : b.getString("bonus_id").equals(u.optString("bonus_id"))) {
					hb.put(pick(b, "bonus_id", "name", "price"));
				}
			}
			return new JSONObject().put("unite_pay_id", u.getString("unite_pay_id")).put("total_price", money(total(u)))
					.put("cz_money", user.getString("cz_money")).put("notify_url", notifyUrl("order", u.getString("unite_pay_id")))
					.put("order_list", list).put("hb_info", new JSONObject()
							.put("hb_status", u.optString("bonus_id").isEmpty() ? 0 : 1).put("hb_list", hb));
		}
		case "orderUseBonus": {
			JSONObject u = unpaidUnite();
			JSONObject b = p("bonus_id").isEmpty() ? null : own("bonuses", "bonus_id", p("bonus_id"));
			if (b != null && !b.optString("status").equals("0") && !p("bonus_id").equals(u.optString("bonus_id"))) {
				throw new Fail(-2, "该红包已使用");
			}
			JSONObject old = find("bonuses", "bonus_id", u.optString("bonus_id"));
			if (old != null) {
				old.put("status", "0");
			}
			u.put("bonus_id", "").put("bonus_price", 0);
			if (b != null) {
				b.put("status", "1");
				u.put("bonus_id", p("bonus_id")).put("bonus_price", b.getDouble("price"));
			}
			return new JSONObject().put("total_price", money(total(u)));
		}
		case "orderPaySuccessByYE": {
			JSONObject u = unpaidUnite();
			pay(user, total(u));
			paidUnite(u);
			return null;
		}
		case "orderReport": {
			JSONObject o = own("orders", "order_id", p("order_id"));
			if (!o.optString("order_status").equals("2") || !o.optString("is_report").equals("0")) {
				throw new Fail(-2, "该订单不能评价");
			}
			if (p("content").isEmpty()) {
				throw new Fail(-2, "请输入评价内容");
			}
			double avg = (num(p("env_score")) + num(p("qua_score")) + num(p("att_score"))) / 3;
			o.put("env_score", p("env_score")).put("qua_score", p("qua_score")).put("att_score", p("att_score"))
					.put("content", p("content")).put("is_report", "1").put("report_total_score", String.format(Locale.US, "%.1f", avg))
					.put("report_time", String.valueOf(now()));
			JSONObject s = supplier(o.optString("supplier_id"));
			if (s != null) {
				int n = s.getInt("comment_num");
				s.put("total_score", Math.round((s.getDouble("total_score") * n + avg) / (n + 1) * 10) / 10.0).put("comment_num", n + 1);
			}
			return null;
		}

		// ---- VIP packages ----
		case "getAllVipProduct": {
			JSONArray a = new JSONArray();
			for (JSONObject v : rows("vip_products")) {
				boolean level = user != null && num(user.optString("role_id")) >= num(v.getString("vip_level"));
				boolean left = v.getInt("count") > v.getInt("sold_count");
				a.put(new JSONObject(v.toString()).put("can_buy", level && left ? "1" : "0")
						.put("can_buy_msg", user == null ? "请先登录" : !level ? "会员专享，请先成为会员" : left ? "" : "已售罄")
						.put("errCode", level || user == null ? 0 : -160));
			}
			return new JSONObject().put("product_list", a);
		}
		case "getMyVipProduct": {
			JSONArray a = new JSONArray();
			for (JSONObject b : mine("vip_buys")) {
				a.put(vipRecord(b));
			}
			return new JSONObject().put("product_list", a);
		}
		case "buyVipProduct": {
			JSONObject v = find("vip_products", "vip_product_id", p("vip_product_id"));
			if (v == null) {
				throw new Fail(-2, "套餐不存在");
			}
			if (num(user.optString("role_id")) < num(v.getString("vip_level"))) {
				throw new Fail(-160, "会员专享，请先成为会员");
			}
			if (v.getInt("count") <= v.getInt("sold_count")) {
				throw new Fail(-2, "已售罄");
			}
			JSONObject b = pick(v, "vip_product_id", "title", "remark", "service_type", "icon", "cycle_type", "cycle_num", "product_type")
					.put("vip_buy_id", next("vip_buy")).put("vip_order_id", next("vip_order")).put("member_id", uid())
					.put("buy_price", money(v.getDouble("price"))).put("is_paid", "0").put("pay_time", "").put("last_num", 0)
					.put("end_time", "").put("expire_time", "").put("type", v.getString("product_type").equals("2") ? "1" : "0")
					.put("last_count", 0).put("order_id", "").put("instime", now());
			arr("vip_buys").put(b);
			return vipPay(b);
		}
		case "payVipProduct": {
			JSONObject b = own("vip_buys", "vip_buy_id", p("vip_buy_id"));
			if (b.getString("is_paid").equals("1")) {
				throw new Fail(-2, "该套餐已支付");
			}
			return vipPay(b);
		}
		case "payVipSuccessByCz": {
			JSONObject b = own("vip_buys", "vip_buy_id", p("vip_buy_id"));
			if (b.getString("is_paid").equals("1")) {
				throw new Fail(-2, "该套餐已支付");
			}
			pay(user, b.getDouble("buy_price"));
			paidVip(b);
			return null;
		}
		case "cancelVipProduct": {
			JSONObject b = own("vip_buys", "vip_buy_id", p("vip_buy_id"));
			if (b.getString("is_paid").equals("1")) {
				throw new Fail(-2, "已支付的套餐不能取消");
			}
			remove("vip_buys", b);
			return null;
		}
		case "bespokeVipProduct": {
			JSONObject b = null;
			for (JSONObject x : mine("vip_buys")) {
				b = b == null && vipRecord(x).getString("can_bespoke").equals("1")
						&& (p("vip_buy_id").isEmpty() || x.getString("vip_buy_id").equals(p("vip_buy_id"))) ? x : b;
			}
			if (b == null) {
				throw new Fail(-2, "没有可预约的洗车套餐");
			}
			if (supplier(p("supplier_id")) == null) {
				throw new Fail(-2, "商家不存在");
			}
			b.put("last_num", b.getInt("last_num") - (b.getString("service_type").equals("2") ? 1 : 0)).put("last_count", b.getInt("last_count") + 1);
			JSONObject o = newOrder(newUnite(), b.getString("title"), "预约洗车", 0, "", p("supplier_id"), date(p("app_start_time")),
					new JSONArray().put(new JSONObject().put("goods_name", b.getString("title")).put("quantity", 1).put("params", "")));
			o.put("order_status", "1").put("verify_code", code());
			return pick(o, "order_id", "verify_code");
		}

		// ---- coupons and shake ----
		case "getMemberVoucher": {
			JSONArray a = new JSONArray();
			for (JSONObject v : mine("vouchers")) {
				String s = voucherStatus(v);
				if (p("type").equals("1") ? v.getString("voucher_id").equals(p("voucher_id"))
						: p("type").equals("3") ? !s.matches("[01]") : s.matches("[01]")) {
					a.put(voucher(v));
				}
			}
			return a;
		}
		case "useVoucher": {
			JSONObject v = own("vouchers", "voucher_id", p("voucher_id"));
			if (!voucherStatus(v).matches("[01]")) {
				throw new Fail(-2, "该优惠券不能使用");
			}
			JSONObject o = newOrder(newUnite(), v.getString("voucher_name"), "优惠券", 0, v.optString("ecs_goods_id"), "", 0,
					new JSONArray().put(new JSONObject().put("goods_name", v.getString("voucher_name")).put("quantity", 1).put("params", "")));
			o.put("order_status", "1").put("verify_code", code());
			v.put("voucher_status", "1").put("order_id", o.getString("order_id")).put("verify_code", o.getString("verify_code"));
			return pick(v, "voucher_id", "order_id", "verify_code");
		}
		case "chooseSupplier": {
			JSONObject o = own("orders", "order_id", p("order_id"));
			if (supplier(p("supplier_id")) == null) {
				throw new Fail(-2, "商家不存在");
			}
			o.put("supplier_id", p("supplier_id")).put("app_start_time", String.valueOf(date(p("app_start_time"))));
			for (JSONObject v : mine("vouchers")) {
				if (v.optString("order_id").equals(p("order_id"))) {
					v.put("supplier_id", p("supplier_id")).put("app_start_time", o.getString("app_start_time"));
				}
			}
			return null;
		}
		case "exchangeVoucher": {
			JSONObject c = find("exchange_codes", "code", p("exchange_code").toUpperCase(Locale.US));
			if (c == null) {
				throw new Fail(-2, "兑换码不存在");
			}
			if (c.getString("used").equals("1")) {
				throw new Fail(-2, "该兑换码已被使用");
			}
			c.put("used", "1");
			return pick(newVoucher(c.getJSONObject("voucher")), "voucher_id");
		}
		case "latestShakeList":
			return new JSONObject().put("shake_count_today", String.valueOf(shakesLeft()))
					.put("shake_list", db().getJSONObject("shake").getJSONArray("log"));
		case "shakeVoucher": {
			JSONObject shake = db().getJSONObject("shake");
			if (shakesLeft() <= 0) {
				return new JSONObject().put("shake_count_today", "0").put("type", "0").put("tips", "今天的摇奖次数已用完，明天再来吧")
						.put("cate_info", new JSONObject().put("cate_name", "").put("cate_price", "0"));
			}
			user.put("shake_day", ymd(now())).put("shake_used", user.optInt("shake_used") + 1);
			JSONObject d = new JSONObject().put("shake_count_today", String.valueOf(shakesLeft()));
			if (random.nextDouble() >= shake.getDouble("win_rate")) {
				return d.put("type", "0").put("tips", "很遗憾，没有摇中，再试试吧").put("cate_info",
						new JSONObject().put("cate_name", "").put("cate_price", "0"));
			}
			JSONArray prizes = shake.getJSONArray("prizes");
			JSONObject prize = prizes.getJSONObject(random.nextInt(prizes.length()));
			newVoucher(prize);
			JSONObject car = defaultCar();
			JSONArray log = new JSONArray().put(new JSONObject().put("mobile", user.getString("mobile"))
					.put("owner_name", car == null ? "" : car.optString("owner_name")).put("prize", prize.getString("price"))
					.put("desc", prize.getString("voucher_name")));
			for (int i = 0; i < Math.min(9, shake.getJSONArray("log").length()); i++) {
				log.put(shake.getJSONArray("log").get(i));
			}
			shake.put("log", log);
			return d.put("type", "1").put("tips", "恭喜您摇中了！已放入我的优惠券").put("cate_info",
					new JSONObject().put("cate_name", prize.getString("voucher_name")).put("cate_price", prize.getString("price")));
		}

		// ---- repair cases ----
		case "sendCase": {
			if (p("content").isEmpty()) {
				throw new Fail(-2, "请描述您的需求");
			}
			JSONObject c = new JSONObject().put("case_code", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
					+ String.format("%04d", (int) num(next("case"))))
					.put("member_id", uid()).put("selecttype", p("selecttype")).put("content", p("content"))
					.put("case_imgs", p("case_imgs")).put("status", "0").put("paid", "0").put("over_status", "0")
					.put("instime", String.valueOf(now())).put("supplier_id", "").put("reply_type", "").put("reply_content", "")
					.put("paid_money", 0).put("order_id", "");
			arr("cases").put(c);
			return pick(c, "case_code");
		}
		case "myCaseList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : newest(mine("cases"))) {
				if (p("status").equals("1") ? c.getString("status").equals("0")
						: !p("status").equals("2") || !c.getString("status").equals("0")) {
					list.add(c);
				}
			}
			JSONArray a = new JSONArray();
			for (JSONObject c : page(list)) {
				a.put(pick(c, "case_code", "status", "instime", "paid", "over_status"));
			}
			return a;
		}
		case "CaseDetail": {
			JSONObject c = own("cases", "case_code", p("case_code")), s = supplier(c.optString("supplier_id"));
			JSONArray imgs = new JSONArray();
			for (String id : c.optString("case_imgs").split(",")) {
				JSONObject f = find("uploads", "fileid", id);
				if (f != null || id.startsWith("http")) {
					imgs.put(f == null ? id : f.getString("filepath"));
				}
			}
			JSONObject info = pick(c, "case_code", "status", "instime", "content", "reply_type", "reply_content", "paid",
					"over_status", "order_id", "paid_money").put("img_list", imgs).put("map", map(s))
					.put("sp_name", s == null ? "" : s.getString("supplier_name")).put("supplier_name", s == null ? "" : s.getString("supplier_name"))
					.put("addr", s == null ? "" : s.getString("addr")).put("total_score", s == null ? "" : s.optString("total_score"));
			return new JSONObject().put("min_app_date", String.valueOf(now())).put("pay_notify", notifyUrl("case", c.getString("case_code")))
					.put("cz_money", user.getString("cz_money")).put("case_info", info);
		}
		case "payCase": {
			JSONObject c = own("cases", "case_code", p("case_code"));
			if (c.getString("status").equals("0") || c.getDouble("paid_money") <= 0) {
				throw new Fail(-2, "商家还没有报价");
			}
			if (c.getString("paid").equals("1")) {
				throw new Fail(-2, "该需求已支付");
			}
			pay(user, c.getDouble("paid_money"));
			c.put("app_start_time", String.valueOf(date(p("app_start_time"))));
			paidCase(c);
			return null;
		}

		// ---- merchants, group buy, content ----
		case "getSupplierList": {
			double x = num(p("user_location_x")), y = num(p("user_location_y"));
			JSONArray a = new JSONArray();
			for (JSONObject s : suppliers(p("goods_id"))) {
				if (p("area_id").isEmpty() || p("area_id").equals("0") || s.optString("area_id").equals(p("area_id"))) {
					a.put(new JSONObject(s.toString()).put("distance", x == 0 && y == 0 ? 0
							: distance(y, x, s.getDouble("location_y"), s.getDouble("location_x"))));
				}
			}
			return a;
		}
		case "groupBuyList": {
			JSONObject d = new JSONObject().put("yy", new JSONArray()).put("ty", new JSONArray()).put("xstg", new JSONArray());
			for (JSONObject g : rows("groupbuys")) {
				d.getJSONArray(g.getString("kind")).put(pick(g, "act_id", "act_name", "goods_id", "tips", "price", "img_path", "group_img"));
			}
			return d;
		}
		case "groupBuyGoodsDetail": {
			JSONObject g = find("groupbuys", "act_id", p("act_id"));
			if (g == null) {
				throw new Fail(-2, "活动不存在");
			}
			int left = g.getInt("total_amount") - g.getInt("buy_count");
			return pick(g, "act_id", "act_name", "goods_name", "goods_id", "group_img", "buy_count", "total_amount", "start_time",
					"end_time", "active_time", "current_desc_img").put("price", num(g.getString("price"))).put("last_num", left)
					.put("can_buy", left > 0 ? 1 : 0).put("can_buy_msg", left > 0 ? "" : "已售完")
					.put("supplier_count", suppliers(g.optString("goods_id")).size());
		}
		case "getAdvertisement": {
			String slot = !p("ad_id").isEmpty() ? p("ad_id") : !p("type").isEmpty() ? p("type") : p("");
			JSONObject ads = db().getJSONObject("adverts");
			if (slot.equals("3")) {
				r.put("version", ads.getString("tiles_version"));
				return ads.getJSONArray("tiles");
			}
			return ads.has(slot) ? ads.getJSONArray(slot) : new JSONArray();
		}
		case "getMessage": {
			List<JSONObject> list = newest(mine("messages"));
			JSONArray a = new JSONArray();
			for (JSONObject m : page(list)) {
				a.put(pick(m, "message_id", "title", "contents", "type", "status", "instime", "resource"));
			}
			JSONArray acts = arr("activities");
			return new JSONObject().put("has_new_act", acts.length() == 0 ? "" : acts.getJSONObject(0).getString("activity_id"))
					.put("unread", String.valueOf(unread())).put("messages", a);
		}
		case "readMessage":
			own("messages", "message_id", p("message_id")).put("status", "1");
			return new JSONObject().put("unread", String.valueOf(unread()));
		case "getNewActivities": {
			JSONArray a = new JSONArray();
			for (JSONObject n : page(rows("activities"))) {
				a.put(n);
			}
			return a;
		}
		default:
			throw new Fail(-2, "未知的接口 " + act);
		}
	}

	// ---- payments (balance acts and the pay notify) ----

	/**
	 * GET /notify.php?kind=order|vip|case|recharge&id=... (or out_trade_no=..., with trade_status TRADE_SUCCESS when given):
	 * what the pay platform calls when a third-party payment went through.
	 */
	static String notifyPaid(Map<String, String> q) throws Exception {
		String kind = q.getOrDefault("kind", ""), id = q.getOrDefault("id", q.getOrDefault("out_trade_no", ""));
		if (!q.getOrDefault("trade_status", "TRADE_SUCCESS").matches("TRADE_SUCCESS|TRADE_FINISHED")) {
			return "fail";
		}
		JSONObject row = find(kind.equals("order") ? "unites" : kind.equals("vip") ? "vip_buys" : kind.equals("case") ? "cases"
				: "recharges", kind.equals("order") ? "unite_pay_id" : kind.equals("vip") ? "vip_buy_id" : kind.equals("case")
						? "case_code" : "recharge_id", id);
		if (row == null || kind.equals("order") && !orders(row).get(0).getString("order_status").equals("0")
				|| row.optString(kind.equals("vip") ? "is_paid" : "paid").equals("1")) {
			return "fail";
		}
		if (kind.equals("order")) {
			paidUnite(row);
		} else if (kind.equals("vip")) {
			paidVip(row);
		} else if (kind.equals("case")) {
			paidCase(row);
		} else {
			JSONObject u = find("users", "member_id", row.getString("member_id"));
			u.put("cz_money", money(num(u.getString("cz_money")) + row.getDouble("money")));
			if (row.getDouble("money") >= db().getDouble("vip_recharge") && num(u.optString("role_id")) < 1) {
				u.put("role_id", "1");
			}
			row.put("paid", "1");
		}
		return "success";
	}

	static String notifyUrl(String kind, String id) {
		return HOST + "notify.php?kind=" + kind + "&id=" + id;
	}

	static void pay(JSONObject u, double amount) throws Exception {
		double balance = num(u.getString("cz_money"));
		if (balance < amount - 0.001) {
			throw new Fail(-2, "余额不足，请先充值");
		}
		u.put("cz_money", money(balance - amount));
	}

	static void paidUnite(JSONObject u) throws Exception {
		for (JSONObject o : orders(u)) {
			o.put("order_status", "1").put("signoff_status", "0").put("verify_code", code());
		}
	}

	static void paidVip(JSONObject b) throws Exception {
		JSONObject v = find("vip_products", "vip_product_id", b.getString("vip_product_id"));
		long end = now() + v.getLong("service_days") * 86400;
		b.put("is_paid", "1").put("pay_time", String.valueOf(now())).put("end_time", String.valueOf(end))
				.put("expire_time", String.valueOf(end)).put("last_num", v.getInt("service_num"));
		v.put("sold_count", v.getInt("sold_count") + 1);
		if (b.getString("type").equals("1")) {
			JSONObject o = newOrder(newUnite(b.getString("member_id")), b.getString("title"), "优惠套餐", b.getDouble("buy_price"), "", "", 0,
					new JSONArray().put(new JSONObject().put("goods_name", b.getString("title")).put("quantity", 1).put("params", "")));
			o.put("order_status", "1").put("verify_code", code());
			b.put("order_id", o.getString("order_id"));
		}
	}

	static void paidCase(JSONObject c) throws Exception {
		JSONObject o = newOrder(newUnite(c.getString("member_id")), "维修需求 " + c.getString("case_code"), c.getString("content"),
				c.getDouble("paid_money"), "", c.optString("supplier_id"), c.optLong("app_start_time"),
				new JSONArray().put(new JSONObject().put("goods_name", c.optString("reply_content")).put("quantity", 1).put("params", "")));
		o.put("order_status", "1").put("verify_code", code());
		c.put("paid", "1").put("order_id", o.getString("order_id"));
	}

	JSONObject vipPay(JSONObject b) throws Exception {
		return new JSONObject().put("cz_money", user.getString("cz_money")).put("notify_url", notifyUrl("vip", b.getString("vip_buy_id")))
				.put("order_info", pick(b, "vip_buy_id", "vip_order_id", "buy_price"));
	}

	// ---- rows ----

	JSONObject profile() throws Exception {
		return pick(user, USER_INFO).put("member_id", uid()).put("mobile", user.getString("mobile"))
				.put("role_id", user.getString("role_id")).put("cz_money", user.getString("cz_money"));
	}

	JSONObject carRow(JSONObject c) throws Exception {
		JSONObject m = find("models", "id", c.getString("car_model"));
		JSONObject s = find("series", "id", m.getString("series"));
		JSONObject b = find("brands", "id", s.getString("brand"));
		return pick(c, "log_id", "car_model", "car_buy_time", "current_miles", "is_default").put("car_brand_name", b.getString("name"))
				.put("car_ser_name", s.getString("name")).put("car_model_name", m.getString("name"))
				.put("car_year", m.getString("year")).put("car_log_url", b.getString("logo"));
	}

	List<JSONObject> cars() throws Exception {
		List<JSONObject> list = mine("cars");
		list.sort(Comparator.comparing(c -> !c.optString("is_default").equals("1")));
		return list;
	}

	JSONObject defaultCar() throws Exception {
		List<JSONObject> list = cars();
		return list.isEmpty() || !list.get(0).optString("is_default").equals("1") ? null : list.get(0);
	}

	void setDefault(JSONObject car) throws Exception {
		for (JSONObject c : mine("cars")) {
			c.put("is_default", c == car ? "1" : "0");
		}
	}

	/** Each catalogue maintenance item's state at this mileage and purchase date (unix s, 0 = unknown). */
	static List<JSONObject> check(long miles, long buy) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		long months = buy > 0 ? (now() - buy) / (30 * 86400L) : -1;
		for (JSONObject it : rows("care_items")) {
			long km = it.getLong("km"), mon = it.getLong("months");
			double pk = km > 0 ? (miles % km) / (double) km : 0, pm = mon > 0 && months >= 0 ? (months % mon) / (double) mon : 0;
			int percent = (int) Math.round(Math.max(pk, pm) * 100);
			int status = km == 0 && months < 0 ? 2 : percent >= 85 ? 3 : 1;
			list.add(new JSONObject(it.toString()).put("percent", percent).put("status", status)
					.put("nextmileage", km > 0 ? String.valueOf((miles / km + 1) * km) : "")
					.put("nexttime", mon > 0 && buy > 0 ? String.valueOf(addMonths(buy, (months / mon + 1) * mon)) : ""));
		}
		return list;
	}

	static JSONObject goodsItem(JSONObject g) throws Exception {
		return pick(g, "goods_id", "goods_name", "shop_price", "market_price", "goods_thumb", "sell_count", "ext_tags");
	}

	static JSONObject servicePlan(String spId) throws Exception {
		JSONObject all = db().getJSONObject("service_plans");
		for (java.util.Iterator<String> it = all.keys(); it.hasNext();) {
			JSONObject sp = find(all.getJSONArray(it.next()), "sp_id", spId);
			if (sp != null) {
				return sp;
			}
		}
		return null;
	}

	JSONObject cart(String ecId, boolean create) throws Exception {
		JSONObject cart = find("carts", "ec_id", ecId);
		if (cart != null && cart.getString("member_id").equals(uid())) {
			return cart;
		}
		if (!create) {
			throw new Fail(-2, "购物车不存在");
		}
		cart = new JSONObject().put("ec_id", next("cart")).put("member_id", uid()).put("car_model", "").put("lines", new JSONArray());
		arr("carts").put(cart);
		return cart;
	}

	JSONObject lastCart() throws Exception {
		List<JSONObject> list = mine("carts");
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	static JSONObject line(String title, String thumb, double price) throws Exception {
		return new JSONObject().put("rec_id", next("rec")).put("title", title).put("goods_thumb", thumb).put("price", price)
				.put("quantity", 1).put("goods_id", "").put("sp_id", "").put("act_id", "").put("supplier_id", "").put("app_start_time", "");
	}

	/** The cart as getCartList answers it. */
	static JSONObject cartJson(JSONObject cart) throws Exception {
		JSONArray list = new JSONArray();
		double total = 0;
		for (JSONObject l : rows(cart.getJSONArray("lines"))) {
			JSONObject s = supplier(l.optString("supplier_id"));
			total += l.getDouble("price") * l.getInt("quantity");
			list.put(pick(l, "title", "price", "quantity", "goods_thumb", "sp_id", "act_id", "supplier_id", "app_start_time")
					.put("rec_id", l.getInt("rec_id")).put("goods_id", (int) num(l.optString("goods_id"))).put("is_repair", 0)
					.put("supplier_name", s == null ? "" : s.getString("supplier_name")).put("addr", s == null ? "" : s.getString("addr"))
					.put("service_date", l.optLong("app_start_time") > 0 ? ymd(l.optLong("app_start_time")) : ""));
		}
		return new JSONObject().put("ec_id", cart.getString("ec_id")).put("total_price", money(total))
				.put("cart_number", list.length()).put("list", list);
	}

	JSONObject newUnite() throws Exception {
		return newUnite(uid());
	}

	static JSONObject newUnite(String member) throws Exception {
		JSONObject u = new JSONObject().put("unite_pay_id", next("unite")).put("member_id", member).put("instime", String.valueOf(now()))
				.put("bonus_id", "").put("bonus_price", 0);
		arr("unites").put(u);
		return u;
	}

	static JSONObject newOrder(JSONObject unite, String title, String require, double price, String goodsId, String supplierId,
			long appStart, JSONArray goods) throws Exception {
		JSONObject car = null;
		for (JSONObject c : rows("cars")) {
			car = c.getString("member_id").equals(unite.getString("member_id")) && c.optString("is_default").equals("1") ? c : car;
		}
		JSONObject o = new JSONObject().put("order_id", next("order")).put("unite_pay_id", unite.getString("unite_pay_id"))
				.put("member_id", unite.getString("member_id")).put("goods_id", goodsId).put("price", price).put("plan_name", title)
				.put("require_title", require).put("instime", String.valueOf(now())).put("is_report", "0").put("order_status", "0")
				.put("signoff_status", "0").put("supplier_id", supplierId).put("app_start_time", appStart > 0 ? String.valueOf(appStart) : "")
				.put("verify_code", "").put("car_name", car == null ? "" : carName(car)).put("env_score", "0").put("qua_score", "0")
				.put("att_score", "0").put("report_total_score", "0").put("content", "").put("goods_list", goods);
		arr("orders").put(o);
		return o;
	}

	static String carName(JSONObject c) throws Exception {
		JSONObject m = find("models", "id", c.getString("car_model"));
		JSONObject s = find("series", "id", m.getString("series"));
		return find("brands", "id", s.getString("brand")).getString("name") + s.getString("name") + " " + m.getString("name");
	}

	static List<JSONObject> orders(JSONObject unite) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : rows("orders")) {
			if (o.getString("unite_pay_id").equals(unite.getString("unite_pay_id"))) {
				list.add(o);
			}
		}
		return list;
	}

	static double total(JSONObject unite) throws Exception {
		double t = 0;
		for (JSONObject o : orders(unite)) {
			t += o.getDouble("price");
		}
		return Math.max(0, t - unite.optDouble("bonus_price", 0));
	}

	/** order_type: 1 unpaid, 2 paid and awaiting pickup, 3 in service, 4 awaiting review, 5 finished, else all. */
	static boolean inState(JSONObject o, String type) {
		String s = o.optString("order_status"), sign = o.optString("signoff_status"), rep = o.optString("is_report");
		switch (type) {
		case "1": return s.equals("0");
		case "2": return s.equals("1") && !sign.equals("2");
		case "3": return s.equals("1") && sign.equals("2");
		case "4": return s.equals("2") && rep.equals("0");
		case "5": return s.equals("2") && rep.equals("1");
		default: return true;
		}
	}

	List<JSONObject> unites(String type) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : newest(mine("unites"))) {
			boolean hit = false;
			for (JSONObject o : orders(u)) {
				hit |= inState(o, type);
			}
			if (hit) {
				list.add(u);
			}
		}
		return list;
	}

	JSONObject unpaidUnite() throws Exception {
		JSONObject u = own("unites", "unite_pay_id", p("unite_pay_id"));
		if (!orders(u).get(0).getString("order_status").equals("0")) {
			throw new Fail(-2, "该订单已支付");
		}
		return u;
	}

	JSONObject vipRecord(JSONObject b) throws Exception {
		boolean live = b.getString("is_paid").equals("1") && b.optLong("end_time") > now();
		boolean book = live && b.getString("product_type").equals("1") && b.getInt("last_num") > 0;
		JSONObject r = new JSONObject(b.toString()).put("can_bespoke", book ? "1" : "0")
				.put("can_bespoke_msg", book ? "" : !live ? "套餐未支付或已过期" : "剩余次数不足");
		r.remove("member_id");
		return r;
	}

	static String voucherStatus(JSONObject v) {
		String s = v.optString("voucher_status");
		return s.matches("[01]") && v.optLong("end_time") < now() ? "3" : s;
	}

	static JSONObject voucher(JSONObject v) throws Exception {
		JSONObject s = supplier(v.optString("supplier_id"));
		return pick(v, "voucher_id", "voucher_name", "ecs_goods_id", "instime", "end_time", "app_start_time", "desc", "verify_code",
				"order_id", "supplier_id", "price").put("voucher_status", voucherStatus(v))
				.put("supplier_name", s == null ? "" : s.getString("supplier_name")).put("addr", s == null ? "" : s.getString("addr"))
				.put("tel_num", s == null ? "" : s.getString("tel_num")).put("total_score", s == null ? "" : s.optString("total_score"))
				.put("map", map(s));
	}

	/** A voucher for this user from a template {voucher_name, ecs_goods_id, price, desc, days}. */
	JSONObject newVoucher(JSONObject t) throws Exception {
		JSONObject v = pick(t, "voucher_name", "ecs_goods_id", "price", "desc").put("voucher_id", next("voucher")).put("member_id", uid())
				.put("instime", String.valueOf(now())).put("end_time", String.valueOf(now() + t.getLong("days") * 86400))
				.put("app_start_time", "0").put("voucher_status", "0").put("verify_code", "").put("order_id", "").put("supplier_id", "");
		arr("vouchers").put(v);
		return v;
	}

	int shakesLeft() throws Exception {
		int used = user.optString("shake_day").equals(ymd(now())) ? user.optInt("shake_used") : 0;
		if (used == 0) {
			user.put("shake_used", 0);
		}
		return Math.max(0, db().getJSONObject("shake").getInt("daily") - used);
	}

	int unread() throws Exception {
		int n = 0;
		for (JSONObject m : mine("messages")) {
			n += m.optString("status").equals("0") ? 1 : 0;
		}
		return n;
	}

	static JSONObject supplier(String id) throws Exception {
		return id == null || id.isEmpty() ? null : find("merchants", "supplier_id", id);
	}

	/** Merchants serving goods_id (an empty "goods" list serves everything; an unknown goods id lists all). */
	static List<JSONObject> suppliers(String goodsId) throws Exception {
		List<JSONObject> all = rows("merchants"), list = new ArrayList<JSONObject>();
		for (JSONObject s : all) {
			String g = "," + s.getJSONArray("goods").join(",") + ",";
			if (g.equals(",,") || g.contains("," + goodsId + ",")) {
				list.add(s);
			}
		}
		return goodsId.isEmpty() || goodsId.equals("0") ? all : list;
	}

	/** "longitude,latitude" of a merchant, "" for none. */
	static String map(JSONObject s) throws Exception {
		return s == null ? "" : s.get("location_x") + "," + s.get("location_y");
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return Math.round(6378137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	// ---- helpers ----

	String p(String k) {
		return q.getOrDefault(k, "").trim();
	}

	String uid() {
		return user.optString("member_id");
	}

	void checkCode(String mobile) throws Exception {
		JSONObject c = db().getJSONObject("codes").optJSONObject(mobile);
		if (c == null || !c.getString("code").equals(p("code")) || now() - c.getLong("time") > 1800) {
			throw new Fail(-2, "验证码不正确或已过期");
		}
		db().getJSONObject("codes").remove(mobile);
	}

	List<JSONObject> mine(String coll) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : rows(coll)) {
			if (user != null && o.optString("member_id").equals(uid())) {
				list.add(o);
			}
		}
		return list;
	}

	JSONObject own(String coll, String key, String val) throws Exception {
		JSONObject o = find(coll, key, val);
		if (o == null || !o.optString("member_id").equals(uid())) {
			throw new Fail(-2, "没有找到这条记录");
		}
		return o;
	}

	List<JSONObject> page(List<JSONObject> list) {
		int p = Math.max(1, (int) num(q.getOrDefault("p", q.getOrDefault("", "1")))), rows = (int) num(q.getOrDefault("pageRows", "10"));
		rows = rows > 0 ? rows : 10;
		return list.subList(Math.min(list.size(), (p - 1) * rows), Math.min(list.size(), p * rows));
	}

	static List<JSONObject> newest(List<JSONObject> list) {
		list.sort(Comparator.comparingLong(o -> -o.optLong("instime")));
		return list;
	}

	static JSONObject db() {
		return ApiServer.db;
	}

	static JSONArray arr(String name) throws Exception {
		return db().getJSONArray(name);
	}

	static List<JSONObject> rows(String name) throws Exception {
		return rows(arr(name));
	}

	static List<JSONObject> rows(JSONArray a) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	static JSONObject find(String coll, String key, String val) throws Exception {
		return find(arr(coll), key, val);
	}

	static JSONObject find(JSONArray a, String key, String val) throws Exception {
		for (JSONObject o : rows(a)) {
			if (o.optString(key).equals(val)) {
				return o;
			}
		}
		return null;
	}

	static void remove(String coll, JSONObject row) throws Exception {
		remove(arr(coll), row);
	}

	static void remove(JSONArray a, JSONObject row) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.get(i) == row) {
				a.remove(i);
				return;
			}
		}
	}

	/** A copy of the given keys ("" for a missing one). */
	static JSONObject pick(JSONObject src, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, src.has(k) ? src.get(k) : "");
		}
		return o;
	}

	static String next(String counter) throws Exception {
		JSONObject c = db().getJSONObject("counters");
		c.put(counter, c.optLong(counter) + 1);
		return String.valueOf(c.getLong(counter));
	}

	static String code() {
		return String.valueOf(10000000 + random.nextInt(90000000));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	/** yyyy-MM-dd (or yyyy-MM) or unix seconds -> unix seconds; 0 for empty or unreadable. */
	static long date(String s) {
		if (s.matches("\\d{9,11}")) {
			return Long.parseLong(s);
		}
		try {
			String[] f = s.split("[-/ ]");
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(Integer.parseInt(f[0]), f.length > 1 ? Integer.parseInt(f[1]) - 1 : 0, f.length > 2 ? Integer.parseInt(f[2]) : 1);
			return c.getTimeInMillis() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	static String ymd(long sec) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(sec * 1000));
	}

	static long addMonths(long sec, long months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(sec * 1000);
		c.add(Calendar.MONTH, (int) months);
		return c.getTimeInMillis() / 1000;
	}

	static int indexOf(byte[] b, byte[] part, int from) {
		for (int i = Math.max(0, from); i <= b.length - part.length; i++) {
			if (Arrays.equals(b, i, i + part.length, part, 0, part.length)) {
				return i;
			}
		}
		return -1;
	}
}
