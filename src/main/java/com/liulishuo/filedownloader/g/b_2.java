/*
 * Wraps a RandomAccessFile opened read-write as a download output stream, so writes can land at
 * any offset after seek and the file can be presized or cut with setLength. The constructor is
 * package-private, so code outside the package gets instances from the nested factory, which opens
 * a separate stream for each target file.
 */
package com.liulishuo.filedownloader.g;

import com.liulishuo.filedownloader.h.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * {@link RandomAccessFile} based implementation for {@link com.liulishuo.filedownloader.stream.FileDownloadOutputStream},
 * which allows to set file length.
 */

public class b_2 implements com.liulishuo.filedownloader.stream.FileDownloadOutputStream {
    private final RandomAccessFile a;

    /**
     * Mode rw creates the file when it is absent; a path that cannot be opened, such as a
     * directory, throws FileNotFoundException.
     */
    b_2(File file) throws FileNotFoundException {
        a = new RandomAccessFile(file, "rw");
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        a.write(b, off, len);
    }

    @Override
    public void flushAndSync() throws IOException {
        // RandomAccessFile keeps no buffer of its own, so syncing the descriptor pushes everything
        // already written out to the storage device.
        a.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        a.close();
    }

    @Override
    public void seek(final long pos) throws IOException {
        a.seek(pos);
    }

    @Override
    public void setLength(final long newLength) throws IOException {
        a.setLength(newLength);
    }


    /**
     * Creates a file-backed store for the given target file.
     */
    public static class a_2 implements c.c_2 {

        @Override
        public com.liulishuo.filedownloader.stream.FileDownloadOutputStream a(File target) throws FileNotFoundException {
            final b_2 outputStream = new b_2(target);
            return outputStream;
        }

        @Override
        public boolean a() {
            return true;
        }
    }
}
