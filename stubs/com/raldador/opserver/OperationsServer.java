/*
 * Stand-in for the game maker's servers (gift codes and the fortune wheel; GLib's lists, uploads and
 * user record), which are not rebuilt. A run starts it on 127.0.0.1 at the port of the string
 * resources opevents_server_url and glib_server_url.
 * Requests are form-encoded POSTs, answers are JSON; everything is kept in memory for one run.
 * - /giftcode (code, uid): code 1 with "itemId,count|itemId,count" for a known code, 2 when it has
 * been redeemed already in this run, 3 for an unknown code; msg is the text to show.
 * - /wheel/login (uid): status 1 when the player may draw today, 4 when today's draw is used;
 * info 1 when the player's contact is still missing.
 * - /wheel/contact (uid, phone): code 1 when the phone number is taken.
 * - /wheel/draw (uid): code 1 with the prize "itemId,count" and its name as msg, drawn by weight
 *   from a small table; 4 when today's draw is used, 5 before a contact is given.
 * GLib's paths, under /glib/:
 * - info/black: the black list of China Mobile billing (fee index 0 closed all day) with the
 *   server's time; paytypes (imsi): the pay types and province marker allowed for the SIM's operator.
 * - info/payImage (uid, activityType, activityId in the query, the picture as the body): code 1 when
 *   a picture came; info/state: code 1 when that player's picture is kept; info/address: kept, code 1.
 * - record/upload (key, value) and record/download (keys): the player's values, kept per uid;
 *   record/run, record/act, record/fee and billing: reports, kept, code 1.
 */
package com.raldador.opserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class OperationsServer {

	/** Gift codes the server knows, with the items each one gives. */
	private static final String[][] GIFT_CODES = {
		{ "RACER2014VIP", "-1,8888|0,3" },
		{ "SPEEDKING666", "0,5|1,5" },
		{ "NEWDRIVER88", "-1,2000" },
	};

	/** Wheel prizes: "itemId,count", name, weight. */
	private static final Object[][] PRIZES = {
		{ "-1,1000", "金币*1000", 40 },
		{ "-1,5000", "金币*5000", 10 },
		{ "0,2", "氮气*2", 25 },
		{ "1,2", "护盾*2", 25 },
	};

	private final HttpServer server;
	private final Random random = new Random();
	private final Set<String> redeemed = new HashSet<String>();
	private final Map<String, String> contacts = new HashMap<String, String>();
	private final Map<String, LocalDate> lastDraw = new HashMap<String, LocalDate>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final Map<String, Map<String, String>> records = new HashMap<String, Map<String, String>>();
	private final List<String> kept = new ArrayList<String>();

	/** The black list: fee indices and their closed times on work days and at weekends. */
	private static final String BLACK_LIST = "[{\"indexs\":[0],\"workDay\":[{\"start\":\"00:00\",\"end\":\"23:59\"}],"
			+ "\"weekend\":[{\"start\":\"00:00\",\"end\":\"23:59\"}]}]";

	private OperationsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				byte[] in = read(ex.getRequestBody());
				boolean upload = path.endsWith("/payImage");
				Map<String, String> p = readForm(upload ? ex.getRequestURI().getRawQuery() : new String(in, "UTF-8"));
				String body = answer(path, p, in);
				byte[] out = (body == null ? "" : body).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	/** Starts the server on 127.0.0.1 at the given port. */
	public static OperationsServer start(int port) throws IOException {
		return new OperationsServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(String path, Map<String, String> p, byte[] in) {
		String uid = p.containsKey("uid") ? p.get("uid") : "";
		if (path.equals("/giftcode")) {
			String code = p.containsKey("code") ? p.get("code").trim().toUpperCase() : "";
			for (String[] row : GIFT_CODES) {
				if (row[0].equals(code)) {
					if (!redeemed.add(code)) {
						return result(2, "该礼包码已被使用！");
					}
					return result(1, row[1]);
				}
			}
			return result(3, "礼包码不存在！");
		} else if (path.equals("/wheel/login")) {
			int status = LocalDate.now().equals(lastDraw.get(uid)) ? 4 : 1;
			return "{\"status\":" + status + ",\"info\":" + (contacts.containsKey(uid) ? 0 : 1) + "}";
		} else if (path.equals("/wheel/contact")) {
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return result(0, "请输入正确的手机号码！");
			}
			contacts.put(uid, phone);
			return result(1, "提交成功！");
		} else if (path.equals("/wheel/draw")) {
			if (!contacts.containsKey(uid)) {
				return result(5, "请先提交联系方式！");
			}
			if (LocalDate.now().equals(lastDraw.get(uid))) {
				return result(4, "今日抽奖次数已用完，明天再来吧！");
			}
			lastDraw.put(uid, LocalDate.now());
			int total = 0;
			for (Object[] row : PRIZES) {
				total += (Integer) row[2];
			}
			int r = random.nextInt(total);
			Object[] prize = PRIZES[0];
			for (Object[] row : PRIZES) {
				r -= (Integer) row[2];
				if (r < 0) {
					prize = row;
					break;
				}
			}
			return "{\"code\":1,\"prize\":\"" + prize[0] + "\",\"msg\":\"" + prize[1] + "\"}";
		} else if (path.startsWith("/glib/")) {
			return glib(path.substring(6), uid, p, in);
		}
		return null;
	}

	private String glib(String path, String uid, Map<String, String> p, byte[] in) {
		String picture = uid + "/" + p.get("activityType") + "/" + p.get("activityId");
		Map<String, String> record = records.get(uid);
		if (record == null) {
			record = new HashMap<String, String>();
			records.put(uid, record);
		}
		if (path.equals("info/black")) {
			return "{\"timestamp\":" + System.currentTimeMillis() + ",\"info\":" + BLACK_LIST + "}";
		} else if (path.equals("paytypes")) {
			String imsi = p.containsKey("imsi") ? p.get("imsi") : "";
			String types = imsi.matches("460(00|02|07|20).*") ? "1,6,331" : imsi.matches("460(01|06).*") ? "2,332"
					: imsi.matches("460(03|05|11).*") ? "3,333" : "";
			return "{\"payType\":\"" + types + "\"}";
		} else if (path.equals("info/payImage")) {
			if (in.length == 0) {
				return result(0, "没有图片！");
			}
			pictures.put(picture, in);
			return result(1, "上传成功！");
		} else if (path.equals("info/state")) {
			return result(pictures.containsKey(picture) ? 1 : 0, "");
		} else if (path.equals("record/upload")) {
			record.put(p.get("key"), p.get("value"));
			return result(1, "");
		} else if (path.equals("record/download")) {
			StringBuilder data = new StringBuilder();
			for (String key : p.get("keys").split(",")) {
				if (record.containsKey(key)) {
					data.append(data.length() == 0 ? "" : ",").append(JSONObject.quote(key)).append(':')
							.append(JSONObject.quote(record.get(key)));
				}
			}
			return "{\"code\":1,\"data\":{" + data + "}}";
		} else if (path.equals("info/address") || path.startsWith("record/") || path.equals("billing")) {
			kept.add(path + " " + p);
			return result(1, "");
		}
		return null;
	}

	private static String result(int code, String msg) {
		return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static Map<String, String> readForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : (text == null ? "" : text).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
