// Stand-in for libp7zip's P7ZipApi (a JNI build of p7zip, not served): runs the same 7z command line
// with the host's 7z program (Debian package p7zip-full) and returns its exit code.
package com.hzy.libp7zip;

import java.util.ArrayList;
import java.util.List;

public class P7ZipApi {
    /** 7z's exit code: 0 = no error, 2 = fatal error (also when the command cannot run), 7 = bad command line. */
    public static int executeCommand(String command) {
        List<String> args = split(command);
        if (args == null || args.isEmpty()) return 7;
        args.set(0, "7z"); // the first word names the program, as in a shell
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
            p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
            return p.waitFor();
        } catch (Exception e) {
            return 2;
        }
    }

    /** Splits like a shell: blanks separate words, '...' and "..." group, quotes are removed. Null if a quote is left open. */
    static List<String> split(String command) {
        if (command == null) return null;
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else cur.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inWord = true;
            } else if (Character.isWhitespace(c)) {
                if (inWord) { out.add(cur.toString()); cur.setLength(0); inWord = false; }
            } else {
                cur.append(c);
                inWord = true;
            }
        }
        if (quote != 0) return null;
        if (inWord) out.add(cur.toString());
        return out;
    }
}
