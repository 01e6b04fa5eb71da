/*
 * Declares a byte buffer with a reader index and a writer index, each with mark and reset
 * operations. The get and set methods take an explicit index, while the read, write and skip
 * methods take no index argument. Transfers are overloaded for byte arrays, NIO ByteBuffers, other
 * WisdomBuffers and streams. The buffer also reports its capacity, whether it is direct, and a
 * backing array with its offset.
 */
package org.syravan.wisdom.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public interface WisdomBuffer {

    int capacity();

    void clear();

    /**
     * Return a copied WisdomBuffer.
     * @return return a WisdomBuffer.
     */
    WisdomBuffer copy();

    WisdomBuffer copy(int index, int length);

    void discardReadBytes();

    void ensureWritableBytes(int minWritableBytes);

    byte getByte(int index);

    void getBytes(int index, byte[] dst);

    void getBytes(int index, byte[] dst, int dstIndex, int length);

    void getBytes(int index, ByteBuffer dst);

    void getBytes(int index, WisdomBuffer dst);

    void getBytes(int index, WisdomBuffer dst, int length);

    void getBytes(int index, WisdomBuffer dst, int dstIndex, int length);

    /**
     * The four stream transfers are the only methods here that declare IOException.
     */
    void getBytes(int index, OutputStream out, int length) throws IOException;

    boolean isDirect();

    void markReaderIndex();

    void markWriterIndex();

    boolean readable();

    int readableBytes();

    byte readByte();

    void readBytes(byte[] dst);

    void readBytes(byte[] dst, int dstIndex, int length);

    void readBytes(ByteBuffer dst);

    void readBytes(WisdomBuffer dst);

    void readBytes(WisdomBuffer dst, int length);

    void readBytes(WisdomBuffer dst, int dstIndex, int length);

    /**
     * The only read form that returns a new WisdomBuffer instead of filling a destination passed
     * in.
     */
    WisdomBuffer readBytes(int length);

    void resetReaderIndex();

    void resetWriterIndex();

    int readerIndex();

    void readerIndex(int index);

    void readBytes(OutputStream out, int length) throws IOException;

    void setByte(int index, int value);

    void setBytes(int index, byte[] src);

    void setBytes(int index, byte[] src, int srcIndex, int length);

    void setBytes(int index, ByteBuffer src);

    void setBytes(int index, WisdomBuffer src);

    void setBytes(int index, WisdomBuffer src, int length);

    void setBytes(int index, WisdomBuffer src, int srcIndex, int length);

    /**
     * Only the stream forms of setBytes and writeBytes return an int; the other setBytes and
     * writeBytes forms return nothing.
     */
    int setBytes(int index, InputStream in, int length) throws IOException;

    void setIndex(int readerIndex, int writerIndex);

    void skipBytes(int length);

    ByteBuffer toByteBuffer();

    ByteBuffer toByteBuffer(int index, int length);

    boolean writable();

    int writableBytes();

    void writeByte(int value);

    void writeBytes(byte[] src);

    void writeBytes(byte[] src, int srcIndex, int length);

    void writeBytes(ByteBuffer src);

    void writeBytes(WisdomBuffer src);

    void writeBytes(WisdomBuffer src, int length);

    void writeBytes(WisdomBuffer src, int srcIndex, int length);

    int writeBytes(InputStream in, int length) throws IOException;

    int writerIndex();

    void writerIndex(int index);

    byte[] array();

    boolean hasArray();

    int arrayOffset();
}
