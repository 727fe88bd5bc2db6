/*
 * Stands in for the shop's mobile web pages (http://shop.example/ = ApiClient.mallUrl and
 * http://m.shop.example/mall.php?act=getGoodsDetail&act_id=... = ApiClient.goodsDetailUrl, plus the
 * banner / activity links of the seed data): plain HTML built from the seed data.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Pages {

	static String page(Map<String, String> q) throws Exception {
		StringBuilder b = new StringBuilder();
		String title;
		JSONObject gb = Acts.find("groupbuys", "act_id", q.getOrDefault("act_id", ""));
		JSONObject goods = Acts.find("goods", "goods_id", q.getOrDefault("goods_id", ""));
		JSONObject activity = Acts.find("activities", "activity_id", q.getOrDefault("activity_id", ""));
		if (gb != null) {
			title = gb.getString("act_name");
			b.append("<p>").append(esc(gb.getString("tips"))).append("</p><p>￥").append(gb.getString("price")).append("</p><p>")
					.append(esc(gb.getString("desc"))).append("</p><p>").append(esc(gb.getString("start_time"))).append(" - ")
					.append(esc(gb.getString("end_time"))).append("</p>");
			JSONArray imgs = gb.getJSONArray("current_desc_img");
			for (int i = 0; i < imgs.length(); i++) {
				b.append("<img src=\"http://shop.example/").append(imgs.getString(i).replaceFirst("^/", "")).append("\" width=\"100%\"/>");
			}
		} else if (goods != null) {
			title = goods.getString("goods_name");
			b.append("<img src=\"http://shop.example/").append(goods.getString("goods_thumb")).append("\"/><p>￥")
					.append(goods.get("shop_price")).append("</p><p>").append(esc(goods.optString("desc"))).append("</p>");
		} else if (activity != null) {
			title = activity.getString("activity_name");
			b.append("<img src=\"").append(activity.getString("img")).append("\" width=\"100%\"/><p>")
					.append(esc(activity.getString("activity_desc"))).append("</p>");
		} else {
			title = "爱车养护商城";
			b.append("<h2>团购</h2><ul>");
			for (JSONObject g : Acts.rows("groupbuys")) {
				b.append("<li><a href=\"http://m.shop.example/mall.php?act=getGoodsDetail&act_id=").append(g.get("act_id")).append("\">")
						.append(esc(g.getString("act_name"))).append("</a> ￥").append(g.getString("price")).append("</li>");
			}
			b.append("</ul><h2>商品</h2><ul>");
			for (JSONObject g : Acts.rows("goods")) {
				b.append("<li><a href=\"http://m.shop.example/mall.php?act=getGoodsDetail&goods_id=").append(g.get("goods_id"))
						.append("\">").append(esc(g.getString("goods_name"))).append("</a> ￥").append(g.get("shop_price")).append("</li>");
			}
			b.append("</ul>");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + b + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
