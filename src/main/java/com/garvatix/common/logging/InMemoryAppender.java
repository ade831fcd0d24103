package com.garvatix.common.logging;

import java.io.StringWriter;

import org.apache.log4j.Layout;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

/**
 * An appender that logs everything to an in memory char buffer. It flushes
 * before reading the buffer and adds a couple of buffer modification functions.
 * 
 * 
 */
public class InMemoryAppender extends WriterAppender {

    /**
     * Private wrapper on StringWriter to allow synchronized access and some
     * minor buffer twiddling.
     */
    private static class MyStringWriter extends StringWriter {
        /**
         * Flush the buffer then return the string contents of the buffer.
         */
        public String getBufferContents() {
            // StringWriter uses its buffer as its lock, so holding it keeps the flush and the read
            // together against other operations on that buffer.
            synchronized (this.lock) {
                this.flush();
                return getBuffer().toString();
            }
        }

        /**
         * Clear out the contents of the buffer.
         */
        public void resetBuffer() {
            synchronized (this.lock) {
                // delete clamps the end to the current length, so this empties a buffer of any
                // size and passes without error on an empty one.
                getBuffer().delete(0, Integer.MAX_VALUE);
            }
        }

    }

    /** a local, thread-safe instance of the above private class */
    private final MyStringWriter stringWriter = new MyStringWriter();

    public InMemoryAppender(Layout layout) {
        super();
        // A null layout falls back to SimpleLayout, so the appender always has a layout.
        setLayout(null == layout ? new SimpleLayout() : layout);
        // Every appended event lands in the private buffer that getBuffer reads.
        setWriter(stringWriter);
    }

    /**
     * Return the contents of the buffer as a String
     * 
     * @return String containing the characters written since the last
     *         resetBuffer call
     */
    public String getBuffer() {
        return stringWriter.getBufferContents();
    }

    /**
     * Clear out the contents of the buffer.
     * 
     */
    public void resetBuffer() {
        stringWriter.resetBuffer();
    }

}
