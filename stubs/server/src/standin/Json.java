/*
 * STAND-IN helper: the smallest JSON reader/writer the stand-in server needs (objects as LinkedHashMap,
 * arrays as List, integers as Integer), so the server runs on a plain JDK.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        return new Json(text).value();
    }

    /** An ordered object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    static String write(Object o) {
        if (o == null) {
            return "null";
        } else if (o instanceof String str) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : str.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    default: b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
            }
            return b.append('"').toString();
        } else if (o instanceof Map<?, ?> m) {
            List<String> parts = new ArrayList<>();
            m.forEach((k, v) -> parts.add(write(k) + ":" + write(v)));
            return "{" + String.join(",", parts) + "}";
        } else if (o instanceof Collection<?> c) {
            List<String> parts = new ArrayList<>();
            c.forEach(v -> parts.add(write(v)));
            return "[" + String.join(",", parts) + "]";
        }
        return o.toString();
    }

    private char next() {
        while (Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return s.charAt(i);
    }

    private Object value() {
        char c = next();
        if (c == '{' || c == '[') {
            i++;
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            char end = c == '{' ? '}' : ']';
            if (next() == end) {
                i++;
            } else {
                do {
                    if (c == '{') {
                        next();
                        String k = string();
                        next();
                        i++; // ':'
                        m.put(k, value());
                    } else {
                        l.add(value());
                    }
                } while (s.charAt(skip()) == ',');
            }
            return c == '{' ? m : l;
        } else if (c == '"') {
            return string();
        }
        int start = i;
        // A bare token is read as a run of characters that can make up a number, true, false or
        // null, and the run is then matched whole; for example, -12 gives Integer -12 and 1.5
        // gives Double 1.5.
        while (i < s.length() && "+-.0123456789eEtruefalsn".indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        String word = s.substring(start, i);
        switch (word) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default: return word.matches("-?\\d+") ? (Object) Integer.valueOf(word) : (Object) Double.valueOf(word);
        }
    }

    /** Moves past the next non-blank character and returns its index. */
    private int skip() {
        next();
        return i++;
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        i++;
        for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("nrtbf".indexOf(c) >= 0) {
                    c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                }
            }
            b.append(c);
        }
        return b.toString();
    }
}
