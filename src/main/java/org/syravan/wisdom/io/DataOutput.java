/*
 * Declares a sink for primitives, UTF strings, byte and char arrays, and objects, where every
 * write may fail with IOException. Being Closeable, it is released with close, and flush pushes
 * out any buffered data.
 */
package org.syravan.wisdom.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * The data output has functions to write all kinds of data.
 *
 */
public interface DataOutput extends Closeable {

	void writeBool(boolean v) throws IOException;

	void writeByte(byte v) throws IOException;

	void writeShort(short v) throws IOException;

	void writeInt(int v) throws IOException;

	void writeLong(long v) throws IOException;

	void writeFloat(float v) throws IOException;

	void writeDouble(double v) throws IOException;

	void writeUTF(String s) throws IOException;
	
	void writeBytes(byte[] b) throws IOException;
	
	void writeBytes(byte[] b, int off, int len) throws IOException;

	void writeChars(char[] s) throws IOException;
	
	void writeChars(char[] s, int off, int len) throws IOException;

	void writeObject(Object v) throws IOException;

	void flush() throws IOException;	
}
