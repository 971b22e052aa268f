/*
 * Writes a serializable object to a file path with Java object streams and reads it back, through
 * one lazily created shared instance. Both operations do nothing unless MyApplication.ifSDExist is
 * true.
 */
package com.belretra.xiaofeiduan.tools;

import com.belretra.xiaofeiduan.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @Description 文件读取操作类
 */
public class CacheFileUtil {
	private static CacheFileUtil instance = null;

	private CacheFileUtil() {
	}

	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static CacheFileUtil getInstance() {
		if (instance == null) {
			instance = new CacheFileUtil();
		}
		return instance;
	}

	/**
	 * 写入文件
	 */
	public void saveData(String filePath, Object ob) throws IOException {
		// When the flag is false nothing is written and no error is raised.
		if (MyApplication.ifSDExist) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fout = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(ob);
			oos.flush();
			oos.close();
		}

	}

	/**
	 * 读取文件
	 */
	public Object getData(String filePath) throws IOException {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			if (MyApplication.ifSDExist) {
				fis = new FileInputStream(filePath);
				ois = new ObjectInputStream(fis);
				// Returns null when the flag is false or on any failure, such as a missing file or
				// an unknown class. Those exceptions are only printed, so IOException can only
				// come from closing the streams.
				return ois.readObject();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null)
				fis.close();
			if (ois != null)
				ois.close();
		}

	}

}
