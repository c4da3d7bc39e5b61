/*
 * create reads the whole table into one flat list of field strings at once, and the read methods
 * walk that list with a single cursor. Callers must therefore know how many fields each record has
 * and read them in order.
 */
package com.raldador.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import android.content.Context;

import com.raldador.race.service.Utils;

/**
 * 数据表读取。表是 assets 下的文本文件：每个非空行是一条记录（#开头为注释），
 * 字段以空白或逗号分隔，readInt/readFloat 依次读出下一个字段。
 */
public class XDReader {
	private ArrayList<String> fields = new ArrayList<String>();
	private int record_count = 0;
	private int pos = 0;

	/**
	 * @return 路径为空或文件不存在时返回null
	 */
	public static XDReader create(String path) {
		Context context = Utils.getAppContext();
		if (path == null || path.length() == 0 || context == null) {
			return null;
		}
		XDReader reader = new XDReader();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					// Counts kept lines only; e.g. the line "1, 2.5 3" adds one record and three
					// fields.
					reader.record_count++;
					for (String field : line.split("[\\s,]+")) {
						reader.fields.add(field);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Debug.loge("XDReader", "no table " + path);
			return null;
		}
		return reader;
	}

	public int getRecordCount() {
		return record_count;
	}

	public int readInt() {
		// pos moves on even when parsing fails, and reading past the last field throws
		// IndexOutOfBoundsException.
		return Integer.parseInt(fields.get(pos++));
	}

	public float readFloat() {
		return Float.parseFloat(fields.get(pos++));
	}
}
