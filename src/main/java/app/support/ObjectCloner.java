/*
 * deepCopy clones an object graph by serializing it to an in-memory byte array and reading it
 * back, so every nested object is a fresh copy. Every object reached must be Serializable. On any
 * failure the stack trace is printed and null is returned.
 */
package app.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectCloner {
	// 深度拷贝
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deepCopy(T obj) {
		T cloneObj = null;
		try {
			// 写入字节流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream obs = new ObjectOutputStream(out);
			obs.writeObject(obj);
			obs.close();
			// 分配内存，写入原始对象，生成新对象
			// 返回生成的新对象
			ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(ios);
			cloneObj = (T) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cloneObj;
	}
}
