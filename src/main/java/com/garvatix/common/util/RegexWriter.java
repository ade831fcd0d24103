package com.garvatix.common.util;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * A <code>RegexWriter</code> is a filter character stream that operates on <code>Unicode</code> text.
 * <p>
 * Every time a line is completed with <code>\r</code>, <code>\n</code>, or <code>\r\n</code>, or while a
 * {@link #close()} operation is being executed, the regular expression specified for the <code>RegexWriter</code>
 * is performed on the line.
 * <p>
 * This class is thread-safe.
 * 
 * @see {@link #close()}
 */
@ThreadSafe
public class RegexWriter extends FilterWriter {
	/**
	 * The regular expression, to be used on each line.
	 * <p>
	 * Protected by {@link #lock}.
	 */
	@GuardedBy("lock")
	private final Regex regex;

	/**
	 * Collects writes from {@link #write(char[], int, int)}, {@link #write(int)} and {@link #write(String, int, int)};
	 * flushes its contents, if necessary, using {@link #processLines()}
	 * <p>
	 * Protected by {@link #lock}.
	 */
	@GuardedBy("lock")
	private final StringBuilder buffer;

	/**
	 * Constructor.
	 * 
	 * @param regex
	 *            the regular expression; cannot be <code>null</code>.
	 * @param out
	 *            the underlying <code>Writer</code>.
	 * 
	 * @see {@link FilterWriter#FilterWriter(Writer)}
	 */
	public RegexWriter(Regex regex, Writer out) {
		super(out);

		CheckParameter.notNull(regex, "regex");

		// Copies the Regex, including its token map, so later changes to the caller's object do
		// not alter this writer's output.
		this.regex = new Regex(regex);

		this.buffer = new StringBuilder();
	}

	/**
	 * Process the last partial line stored in <code>this.buffer</code>, if there is something, and close this writer.
	 */
	@Override
	public void close() throws IOException {
		try {
			synchronized (lock) {
				// Whatever remains after the last terminator is evaluated and written without a
				// separator, before the underlying writer is closed, even when that fails.
				processLine(buffer.toString(), false, null);
			}
		} finally {
			super.close();
		}
	}

	/**
	 * Processes as many complete lines within the given array portion as possible, complete lines from previous writings
	 * in this character stream, and store the rest of the given array portion in <code>this.buffer</code>.
	 * 
	 * @see {@link FilterWriter#write(char[], int, int)}
	 */
	@Override
	public void write(char[] str, int offset, int len) throws IOException {
		synchronized (lock) {
			// Each write appends, then drains every complete line. A partial line stays buffered
			// until a terminator arrives or close runs.
			buffer.append(str, offset, len);
			processLines();
		}
	}

	/**
	 * Processes as many complete lines within the given array portion as possible, complete lines from previous writings
	 * in this character stream, and store the rest of the given array portion in <code>this.buffer</code>.
	 * 
	 * @see {@link FilterWriter#write(int)}
	 */
	@Override
	public void write(int c) throws IOException {
		synchronized (lock) {
			buffer.append((char) c);
			processLines();
		}
	}

	/**
	 * Processes as many complete lines within the given string portion as possible, complete lines from previous
	 * writings in this character stream, and store the rest of the given string portion in <code>this.buffer</code>.
	 * 
	 * @see {@link FilterWriter#write(String, int, int)}
	 */
	@Override
	public void write(String str, int off, int len) throws IOException {
		synchronized (lock) {
			buffer.append(str, off, len);
			processLines();
		}
	}

	/**
	 * Loop over each line in <code>this.buffer</code>, processing each.
	 * <p>
	 * Protected by {@link #lock}.
	 */
	private void processLines() throws IOException {
		boolean done = false;

		final String CR_NL = "\r\n";
		final String NL = "\n";
		final String CR = "\r";

		do {
			// Find the nearest type of line terminator.

			int index = Integer.MAX_VALUE;
			String separator = null;

			// All three terminators are searched and the nearest wins. "\r\n" is checked first and
			// later checks use a strict <, so at a tie "\r\n" beats the "\r" at the same index.
			int indexCRNL = buffer.indexOf(CR_NL);
			if (indexCRNL != -1 && indexCRNL < index) {
				index = indexCRNL;
				separator = CR_NL;
			}

			int indexNL = buffer.indexOf(NL);
			if (indexNL != -1 && indexNL < index) {
				index = indexNL;
				separator = NL;
			}

			int indexCR = buffer.indexOf(CR);
			if (indexCR != -1 && indexCR < index) {
				index = indexCR;
				separator = CR;
			}

			if (index != Integer.MAX_VALUE) {
				assert separator != null;

				String line = buffer.substring(0, index);
				processLine(line, true, separator);
				// Removes the line plus its separator, e.g. buffer "a\r\nb" writes "a" and then
				// "\r\n", leaving "b".
				buffer.delete(0, index + separator.length());
			} else {
				// no new lines were found
				done = true;
			}
		} while (!done);
	}

	/**
	 * Process the given <code>line</code> and write the processed line to <code>this.out</code>, followed by the
	 * given <code>separator</code> if <code>addLineSeparator</code> is set.
	 */
	private void processLine(String line, boolean addLineSeparator, String separator) throws IOException {
		assert line != null;

		try {
			String processed = regex.evaluate(line);
			out.write(processed);
			
			if (addLineSeparator) {
				// The original terminator is written back unchanged, so line endings survive the
				// filtering.
				out.write(separator);
			}
		} catch (RegularExpressionEvaluationFailedException cause) {
			// Wrapped because the Writer methods may only throw IOException. The cause carries the
			// evaluation failure.
			IOException e = new IOException();
			e.initCause(cause);
			throw e;
		}
	}
}
