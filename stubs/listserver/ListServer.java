/*
 * Stand-in for the app's list server, which cannot be had here: a small working replacement on this
 * machine's loopback, JDK alone. /list?t={t}&h={h} answers the songs of channel t and menu h from
 * songs.tsv beside this file as {"info":[{"litpic":...,"shorttitle":...,"aid":...}]} (404 for a channel
 * that the file does not hold), /img/{aid}.png serves the cover placeholder, any other path a page.
 * Run from the project root: java stubs/listserver/ListServer.java <port of the listjson setting>
 */
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ListServer {
	private static final Path dir=Path.of("stubs","listserver");

	public static HttpServer start(int port) throws IOException {
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),port),0);
		server.createContext("/list",ListServer::list);
		server.createContext("/img/",ex->send(ex,200,"image/png",Files.readAllBytes(dir.resolve("cover.png"))));
		server.createContext("/",ex->send(ex,200,"text/html; charset=utf-8",
				("<html><body><h1>"+ex.getRequestURI().getPath()+"</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
		server.start();
		return server;
	}

	private static void list(HttpExchange ex) throws IOException {//按频道t和菜单h取歌曲
		String t="",h="";
		String query=ex.getRequestURI().getQuery();
		for(String pair:(query==null?"":query).split("&")){
			if(pair.startsWith("t="))t=pair.substring(2);
			if(pair.startsWith("h="))h=pair.substring(2);
		}
		String img="http://"+ex.getRequestHeaders().getFirst("Host")+"/img/";
		StringBuilder sb=new StringBuilder();
		boolean channel=false;
		for(String line:Files.readAllLines(dir.resolve("songs.tsv"),StandardCharsets.UTF_8)){
			String[] f=line.split("\t");
			if(line.startsWith("#")||!f[0].equals(t))continue;
			channel=true;
			if(!f[1].equals(h))continue;
			sb.append(sb.length()==0?"":",").append("{\"litpic\":\"").append(img).append(f[2]).append(".png\",")
				.append("\"shorttitle\":\"").append(f[3].replace("\\","\\\\").replace("\"","\\\"")).append("\",")
				.append("\"aid\":\"").append(f[2]).append("\"}");
		}
		if(!channel)send(ex,404,"text/plain","no such channel".getBytes(StandardCharsets.UTF_8));
		else send(ex,200,"application/json; charset=utf-8",("{\"info\":["+sb+"]}").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex,int code,String type,byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type",type);
		ex.sendResponseHeaders(code,body.length);
		try(OutputStream out=ex.getResponseBody()){
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("list server on 127.0.0.1:"+args[0]);
	}
}
