package com.evrotia.goscreenlock.weathersource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather server that the theme's WeatherService asks; the real one cannot be had.
 * It serves the places of a data file (default stubs/weather-source.txt, format in its head) on
 * 127.0.0.1: GET /weather?city=<id> or /weather?lat=<lat>&lon=<lon> (nearest place) answers 200 with
 * "id\tname\ttype\tcurrent\thigh\tlow" and then one "weekday\ttype\thigh\tlow" line per day, today
 * first; an unknown city or a query without city or lat/lon answers 404.
 * From the project root: java stubs/com/evrotia/goscreenlock/weathersource/WeatherSourceServer.java
 * serves the default file on port 8765, the theme's default source address.
 */
public final class WeatherSourceServer {

	private final HttpServer server;
	private final Map<String, StringBuilder> answers = new HashMap<String, StringBuilder>();
	private final ArrayList<String> ids = new ArrayList<String>();
	private final ArrayList<double[]> places = new ArrayList<double[]>();

	private WeatherSourceServer(File dataFile, int port) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
		StringBuilder answer = null;
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.split("\t");
			if (f[0].equals("city")) {
				answer = new StringBuilder();
				answer.append(f[1]).append('\t').append(f[2]);
				for (int i = 5; i <= 8; i++) {
					answer.append('\t').append(f[i]);
				}
				answer.append('\n');
				answers.put(f[1], answer);
				ids.add(f[1]);
				places.add(new double[] { Double.parseDouble(f[3]), Double.parseDouble(f[4]) });
			} else if (f[0].equals("day")) {
				answer.append(f[1]).append('\t').append(f[2]).append('\t').append(f[3]).append('\t').append(f[4]).append('\n');
			}
		}
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/weather", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StringBuilder answer = find(exchange.getRequestURI().getRawQuery());
				byte[] body = (answer == null ? "unknown city\n" : answer.toString()).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private StringBuilder find(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		if (query.containsKey("city")) {
			return answers.get(query.get("city"));
		}
		if (!query.containsKey("lat") || !query.containsKey("lon")) {
			return null;
		}
		double lat = Double.parseDouble(query.get("lat"));
		double lon = Double.parseDouble(query.get("lon"));
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < places.size(); i++) {
			double dLat = places.get(i)[0] - lat;
			double dLon = places.get(i)[1] - lon;
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = i;
			}
		}
		return answers.get(ids.get(nearest));
	}

	/** Serves dataFile on 127.0.0.1:port; port 0 takes a free one. */
	public static WeatherSourceServer start(File dataFile, int port) throws IOException {
		return new WeatherSourceServer(dataFile, port);
	}

	/** Serves stubs/weather-source.txt (relative to the project root) on a free port. */
	public static WeatherSourceServer start() throws IOException {
		return start(new File("stubs/weather-source.txt"), 0);
	}

	/** The address to store as the theme's source_url setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WeatherSourceServer source = start(new File("stubs/weather-source.txt"), 8765);
		System.out.println("weather source at " + source.url());
	}
}
