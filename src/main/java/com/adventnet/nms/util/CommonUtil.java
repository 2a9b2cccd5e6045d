/*
 * Opens files and turns objects, Properties above all, into Java serialization bytes and back.
 * serializeProperties and deSerializeProperties form a matched pair, built on serializeObject and
 * an ObjectInputStream.
 */
package com.adventnet.nms.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

/**
 * File and serialization helpers shared by the server modules.
 */
public class CommonUtil {

	public static InputStream openFile(File file) throws IOException {
		return new FileInputStream(file);
	}

	public static byte[] serializeObject(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing before toByteArray flushes the object stream's buffered block data; without
			// it the array could come out short.
			oos.close();
			return bos.toByteArray();
		} catch (IOException e) {
			// A write failure, such as a NotSerializableException, surfaces unchecked, so callers
			// need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	public static byte[] serializeProperties(java.util.Properties p) {
		return serializeObject(p);
	}

	public static java.util.Properties deSerializeProperties(byte[] data) {
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data))) {
			return (java.util.Properties) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			// Corrupt bytes or an unknown class give null rather than an exception. A stream
			// holding some other object type still throws ClassCastException from the cast.
			return null;
		}
	}
}
