package unnamed;

import java.util.Locale;

public class FormatUtils {
    // writes the number in Devanagari digits
    public static String formatNumber(int number) {
        return toDevanagari(String.valueOf(number));
    }

    // writes the seconds as mm:ss in Devanagari digits
    public static String formatTime(int seconds) {
        return toDevanagari(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private static String toDevanagari(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(c >= '0' && c <= '9' ? (char) ('\u0966' + c - '0') : c);
        }
        return out.toString();
    }
}
