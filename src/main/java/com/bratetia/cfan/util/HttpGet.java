/*
 * Fetches a URL over HttpURLConnection, either into a decoded string or into a file in a folder.
 * Both paths use one copy loop that closes the input stream. Every failure is thrown to the
 * caller, and each connection is disconnected in a finally block.
 */
package com.bratetia.cfan.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGet {

	/**
	 * 取网页内容，按响应所给的字符集解码（未给出时用UTF-8）；取不到时抛出异常
	 */
	public static String getResult(String url, Context ctx) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				// For "text/html; charset=GBK; x=y", the text after "charset=" is "GBK; x=y", and
				// cutting at the first ';' and trimming gives "GBK". Lower-casing is only used to
				// find the position, so the name keeps its case.
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// An error status such as 404 makes getInputStream throw, so a missing page reaches
			// the caller as an exception.
			copy(conn.getInputStream(), out);
			// An unknown charset name makes this constructor throw UnsupportedEncodingException.
			return new String(out.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 下载文件到dir目录（目录不存在时创建），返回保存的文件名
	 */
	public static String downFile(String url, String dir, Context ctx) throws Exception {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The file name is the text after the last slash, so ".../uploads/pic.png" is saved as
		// pic.png. An existing file with that name is overwritten.
		String name = url.substring(url.lastIndexOf("/") + 1);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			OutputStream out = new FileOutputStream(new File(folder, name));
			try {
				copy(conn.getInputStream(), out);
			} finally {
				out.close();
			}
			return name;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. It always closes in, but leaves out open
	 * for the caller to close.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
