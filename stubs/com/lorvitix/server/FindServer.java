/*
 * start() first stops any running server, then builds a fresh Store bound to the port it actually
 * got and clears SMS, so every start begins from the seed alone. Each Thrift request body is
 * decoded with the compact protocol and the reply is buffered so it can be sent with its length; a
 * request that is not a POST gets 404, and a TException gets 500 with no body. /pic/ strips the
 * prefix and any .jpg to look up the stored bytes, and /update/ serves only regular files whose
 * canonical path lies under the update folder.
 */
package com.lorvitix.server;

// Stand-in for the app's back end: one program that serves FindService at /findCompactAndroidServlet
// and SnapService at /snapCompactAndroidServlet (TCompactProtocol over HTTP POST, the JDK's HTTP
// server) on 127.0.0.1, plus the stored pictures at /pic/ and the files of stubs/update/ at /update/.
//   Settings: server.port (2020), server.dir (stubs: holds com/lorvitix/server/seed.txt and update/).
//   Tests: int port = FindServer.start(0); ... FindServer.stop();  start() loads a fresh state from the
//   seed and points the find.url / snap.url settings at itself.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import com.galnero.service.FindService;
import com.quabetec.service.SnapService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class FindServer {

	/** 每个登录名最近一次"发出"的短信验证码。 */
	static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
	private static HttpServer http;

	private FindServer() {
	}

	/** 在 127.0.0.1:port 上启动（0 = 任一空闲端口），状态重新从种子读入；返回实际端口。 */
	public static synchronized int start(int port) throws IOException {
		stop();
		File dir = new File(System.getProperty("server.dir", "stubs"));
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		int bound = h.getAddress().getPort();
		final Store store = new Store(bound, new File(dir, "com/lorvitix/server/seed.txt"));
		SMS.clear();
		h.createContext("/findCompactAndroidServlet", thrift(new FindService.Processor<FindHandler>(new FindHandler(store))));
		h.createContext("/snapCompactAndroidServlet", thrift(new SnapService.Processor<SnapHandler>(new SnapHandler(store))));
		h.createContext("/pic/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring(5).replaceFirst("\\.jpg$", "");
				byte[] data = store.pics.get(name);
				boolean png = data != null && data.length > 4 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
				send(ex, data, png ? "image/png" : "image/jpeg");
			}
		});
		final File update = new File(dir, "update").getCanonicalFile();
		h.createContext("/update/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File f = new File(update, ex.getRequestURI().getPath().substring(8)).getCanonicalFile();
				boolean ok = f.isFile() && f.getPath().startsWith(update.getPath() + File.separator);
				send(ex, ok ? Files.readAllBytes(f.toPath()) : null,
						f.getName().endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream");
			}
		});
		h.start();
		http = h;
		String base = "http://127.0.0.1:" + bound;
		System.setProperty("find.url", base + "/findCompactAndroidServlet");
		System.setProperty("snap.url", base + "/snapCompactAndroidServlet");
		return bound;
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** 最近发给该登录名的短信验证码（服务器也把它打印在控制台上）；没有时为 null。 */
	public static String lastSmsCode(String loginId) {
		return SMS.get(loginId);
	}

	private static HttpHandler thrift(final TProcessor processor) {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, null, null);
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = ex.getRequestBody()) {
					processor.process(new TCompactProtocol(new TIOStreamTransport(in)),
							new TCompactProtocol(new TIOStreamTransport(out)));
				} catch (TException e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
					ex.close();
					return;
				}
				send(ex, out.toByteArray(), "application/x-thrift");
			}
		};
	}

	/** 200 和内容；data 为 null 时 404。 */
	private static void send(HttpExchange ex, byte[] data, String type) throws IOException {
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, data.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data);
			}
		}
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		int port = start(Integer.getInteger("server.port", 2020));
		System.out.println("后台替身已启动: http://127.0.0.1:" + port + "/findCompactAndroidServlet , /snapCompactAndroidServlet");
	}
}
