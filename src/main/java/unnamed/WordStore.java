/*
 * Looks up words in a dictionary stored as resources under /res: an index file dictName.idx and
 * part files dictName.1, dictName.2 and so on. Each file is made of lines of the form key:text,
 * each ended by a newline. Every file is read whole into one shared static buffer, and decode
 * turns bytes into chars with a decoder picked from encoding and from whether the bytes are a key
 * or a translation. search loads the index once, picks a part file from it, and returns up to
 * maxResults entries whose keys are not less than the query, going on into the following part when
 * needed. dictName and encoding must be set before the first search.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import abbn.j2me.dict.Navigator;

/** Database reference */
public final class WordStore {
    /**
     * Shared by every read. readAll may replace it with a larger array, and each new file
     * overwrites the old contents, so text must be decoded before the next read.
     */
    private static byte[] buffer = new byte[16384];
    public static String dictName;
    public static int encoding;
    public static String lastQuery = "a";
    /**
     * indexSize stays 0 while the index is unloaded or failed to load, which makes search call
     * loadIndex again.
     */
    private static IndexEntry[] index; private static int indexSize;
    /** Maximum number of words returned by search */
    public static int maxResults = 6;

    private static String decodeArabic(byte[] data, int offset, int len) {
        char[] r = null;
        try {
            r = new char[len];
            // c advances once per byte, like j, so the string has exactly len chars.
            for (int j = 0, c = 0; j < len; j++) {
                byte w = data[offset + j];
                // Bytes compare as signed values, so 0x80 to 0xff are -128 to -1 and the <= tests
                // walk them in ascending order. Positive bytes pass through, some ranges keep
                // their 0 to 255 value, and others move into the 0x0600 block by a range-specific
                // offset. For example, 0xc1 reaches the <= 0xd6 branch: 0x7f & 0xc1 = 0x41, and
                // since - binds tighter than |, the result is 0x0600 | 0x21 = 0x0621. A zero byte
                // fails every test and ends in the last branch.
                if (w > 0)
                    r[c++] = (char) w;
                else if (w <= (byte) 0xa0) //up to NBSP
                    r[c++] = (char) (0x00ff & w);
                else if (w == (byte) 0xa1) //¡
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0015);
                else if (w <= (byte) 0xb9)//¹
                    r[c++] = (char) (0x00ff & w);
                else if (w == (byte) 0xba)//º
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x001f);
                else if (w <= (byte) 0xbe) //¾
                    r[c++] = (char) (0x00ff & w);
                else if (w == (byte) 0xbf)//¿
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0020);
                else if (w <= (byte) 0xc0) //À
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xd6) //Ö
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0020);
                else if (w <= (byte) 0xd7) //×
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xdb) //Û
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0021);
                else if (w <= (byte) 0xdf)//ß
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x001c);
                else if (w <= (byte) 0xe0)//à
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xe1) //á
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x001d);
                else if (w <= (byte) 0xe2) //â
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xe6) //æ
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x001e);
                else if (w <= (byte) 0xed) //í
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0023);
                else if (w <= (byte) 0xef)//ï
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xf3) // ó
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0025);
                else if (w <= (byte) 0xf4) //ô
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xf6) //ö
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0026);
                else if (w <= (byte) 0xf7) //÷
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xf8) //ø
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0027);
                else if (w <= (byte) 0xf9) //ù
                    r[c++] = (char) (0x00ff & w);
                else if (w <= (byte) 0xfa) //ú
                    r[c++] = (char) (0x0600 | (0x007f & w) - 0x0028);
                else if (w <= (byte) 0xfe) //þ
                    r[c++] = (char) (0x00ff & w);
                else
                    //extra symbols
                    r[c++] = (char) (0x0600 | (0x007f & w) + 0x0053);
            }
        } catch (Exception e) {
        }
        return new String(r);
    }

    private static String decodeLatin(byte[] data, int offset, int len) {
        char[] r = null;
        try {
            r = new char[len];
            for (int j = 0; j < len; j++) {
                byte w = data[offset + j];
                // Negative bytes are masked back to 0 to 255, so 0xe9, read as -23, becomes char
                // 0xe9.
                if (w > 0)
                    r[j] = (char) w;
                else
                    r[j] = (char) (0x00ff & w);
            }
        } catch (Exception e) {
        }
        return new String(r);
    }


    private static String decode(byte[] data, int offset, int len, int context) {
        String s = "";
        try {
            //English entry
            if (context == 0) {
                // Context 0 marks a key and any other value a translation. Encodings 0 and 1 use
                // the Arabic decoder for keys, and any other encoding uses the Latin one.
                if (WordStore.encoding == 0)
                    s = decodeArabic(data, offset, len);
                else
                    if (WordStore.encoding == 1)
                        s = decodeArabic(data, offset, len);
                    else
                        s = decodeLatin(data, offset, len);
            }

            //Translation
            else {
                // For translations, encodings 2 and 3 use the Arabic decoder and every other value
                // the Latin one.
                if (WordStore.encoding == 0)
                    s = decodeLatin(data, offset, len);
                else
                    if (WordStore.encoding == 1)
                        s = decodeLatin(data, offset, len);
                    else if (WordStore.encoding == 2)
                        s = decodeArabic(data, offset, len);
                    else if (WordStore.encoding == 3)
                        s = decodeArabic(data, offset, len);
                    else
                        s = decodeLatin(data, offset, len);
            }
        } catch (Exception e) {
        }
        return s;
    }


    /** Reads the whole stream into buffer, growing it when full; returns the length read */
    private static int readAll(InputStream is) throws IOException {
        int len = 0, n;
        // Each read fills the free tail of buffer, and the array doubles whenever it becomes
        // exactly full. A 20000-byte file grows it from 16384 to 32768, and reading goes on until
        // -1.
        while ((n = is.read(buffer, len, buffer.length - len)) != -1)
            if ((len += n) == buffer.length) {
                byte[] b = new byte[2 * len];
                System.arraycopy(buffer, 0, b, 0, len);
                buffer = b;
            }
        return len;
    }

    private static void loadIndex() {
        try {

            int len = 0;
            try {
                // Needs Navigator.midlet to be set. A missing resource gives a null stream, and
                // the resulting exception is caught by the outer handler, leaving indexSize at 0.
                InputStream is = Navigator.midlet.getClass().getResourceAsStream("/res/" + WordStore.dictName + ".idx");
                len = readAll(is);
                is.close();
            } catch (IOException e) { throw new Error("Failed to read index"); }

            Vector v = new Vector();
            IndexEntry e;
            int j = 0;
            int start = 0;
            // Every line must contain a colon and end with a newline, because the inner scans do
            // not stop at len.
            while (j < len) {
                e = new IndexEntry();
                
                while (buffer[j] != ':') j++;
                // the text before the colon is decoded but not kept
                decode(buffer, start, j - start, 0);
               
                // j steps past the colon to the key's first byte, and later past the newline to
                // the next line.
                start = ++j; while (buffer[j] != '\n') j++;
                e.key = decode(buffer, start, j - start, 0);
                v.addElement(e);
                start = ++j;
            }
            
            // The assignment also sets indexSize, which search uses as the loaded flag.
            index = new IndexEntry[indexSize = v.size()];
            for (j = 0; j < index.length; j++)
                index[j] = (IndexEntry) v.elementAt(j);
        } catch (Exception e) {
        }
    } //end loadIndex

    public static Vector search(String word) {
        Vector r = new Vector(); String key;
        try {
            if (indexSize == 0) loadIndex();
            try { // Find the file holding the word
                // Stops at the first index key not less than word and opens part i + 1, since
                // parts are numbered from 1. With keys apple, dog and zoo and the word cat, i
                // stops at 1 and EnAr.2 is read; a word past the last key gives i = indexSize.
                int i = 0;
                while ((i < indexSize) && (index[i].key.compareTo(word) < 0)) i++;
                InputStream is = Navigator.midlet.getClass().getResourceAsStream("/res/" + WordStore.dictName + "." + (i + 1));
                int len = readAll(is);
                is.close();
                /* Search precise position */
                int j = 0;
                // Each line of the part is scanned in order, and every key not less than word is
                // kept, so the results are the entries at and after word in file order.
                while (j < len) {
                    int start = j;
                    while (buffer[j] != ':') j++;
                    key = decode(buffer, start, j - start, 0);
                    // ind marks where the translation begins; the translation is decoded only for
                    // lines that are kept.
                    int ind = ++j;
                    while (buffer[j] != '\n') j++;
                    // compareTo orders by UTF-16 code units, so case matters; SearchTask
                    // lowercases its text, but the translate commands pass text as it stands.
                    if (key.compareTo(word) >= 0) {
                        String translation = decode(buffer, ind, j - ind, 1);
                        r.addElement(new WordEntry(key, translation));
                        if (r.size() >= maxResults)
                            return r;
                    }
                    j++;
                }
                // Only the one following part is read, and only when i < indexSize, so at most two
                // part files are scanned per search.
                if ((r.size() < maxResults) & (i < indexSize)) {
                    i++;
                    is = Navigator.midlet.getClass().getResourceAsStream("/res/" + WordStore.dictName + "." + (i + 1));
                    len = readAll(is);
                    is.close();

                    j = 0;
                    int ind;
                    while (j < len) {
                        int start = j;
                        while (buffer[j] != ':') j++;
                        key = decode(buffer, start, j - start, 0);
                        ind = ++j;
                        while (buffer[j] != '\n') j++;
                        if (key.compareTo(word) >= 0) {
                            String translation = decode(buffer, ind, j - ind, 1);
                            r.addElement(new WordEntry(key, translation));
                            if (r.size() >= maxResults)
                                return r;
                        }
                        j++;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        // On any other failure, whatever entries were collected so far are returned, possibly
        // none.
        return r;
    } //end search

} //end class
