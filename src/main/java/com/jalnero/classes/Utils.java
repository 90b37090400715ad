package com.jalnero.classes;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies in 5024-byte chunks until read returns -1. Neither stream is closed, and any error
     * ends the copy silently.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 5024;
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }


}
