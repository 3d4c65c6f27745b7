/*
 * Static helpers that turn raw app-listing text into display strings and back. Image urls are
 * shortened and restored, download counts move between three parallel 14-entry lists, dates move
 * between fixed patterns, and durations become "N unit(s)" text. Several methods write shared
 * static builders, date formats and the lastDate, lastDiffMillis and now fields, so one call's
 * result can depend on an earlier call. deriveDeviceKey, initShiftedAlphabet and the two
 * substituteChars methods form a character-substitution layer built on cipherAlphabet. The regex
 * helpers pull delimited text, app ids and urls out of page text.
 */
package com.vellatia.apphoarder;

import android.os.Build;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppFormatUtils {

    /**
     * Shared by every formatDuration call, which clears it before writing.
     */
    public static final StringBuilder durationBuilder = new StringBuilder(15);
    /**
     * Matches any char that is not a digit or a dot, so removing matches keeps digits and dots:
     * "$1,299.99" becomes "1299.99".
     */
    public static final Pattern nonNumericPattern = Pattern.compile("[^\\d.]");
    /**
     * A dot and its following digits; formatCompact deletes it to drop the fraction from results
     * longer than four chars.
     */
    private static final Pattern decimalPattern = Pattern.compile("\\.[0-9]+");
    private static final Pattern idPattern = Pattern.compile("id=");
    /**
     * Reused by toTitleCase, and through it by formatAppTitle; cleared at the start of each call.
     */
    public static StringBuilder titleBuilder = new StringBuilder();
    public static StringBuilder categoryBuilder = new StringBuilder();
    /**
     * Used only by the catch branch of formatCategoryTitle.
     */
    public static StringBuffer fallbackBuilder = new StringBuffer();
    /**
     * Built with the default locale, so month names in the long and medium patterns follow the
     * device language; these formats are shared by all date helpers.
     */
    public static final SimpleDateFormat longDateFormat =
            new SimpleDateFormat("MMMM d, yyyy");
    public static final SimpleDateFormat shortDateFormat =
            new SimpleDateFormat("M/d/yyyy");
    public static final SimpleDateFormat mediumDateFormat =
            new SimpleDateFormat("MMM d, yyyy");
    public static final SimpleDateFormat compareDateFormat =
            new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Two-digit year through seconds followed by an RFC 822 zone offset, read by
     * describeTimeAgoFromTimestamp.
     */
    public static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyMMddHHmmssZ");
    /**
     * Hold the last parsed date and its distance from now, overwritten by each describeTimeAgo*
     * call.
     */
    static Date lastDate;
    static long lastDiffMillis;
    /**
     * Set at class load and reset only by describeTimeAgoFromTimestamp and describeTimeLeft, so
     * describeTimeAgo measures against whichever of these ran last.
     */
    static Date now = new Date();
    /**
     * Ordered largest unit first and index-aligned with timeUnitNames; a month counts as 30 days
     * and a year as 365. formatDuration relies on this order to find the largest nonzero unit, and
     * on index 4 being minutes.
     */
    public static final List<Long> timeUnitMillis = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1)
    );
    public static final List<String> timeUnitNames = Arrays.asList(
            "year", "month", "day", "hour", "minute", "second"
    );
    /**
     * Index i here, in compactCounts and in fullCounts names the same bucket, so all three lists
     * must keep the same length and order.
     */
    public static final List<String> downloadRanges = Arrays.asList(
            "1 - 5",
            "5 - 10",
            "10 - 50",
            "50 - 100",
            "100 - 500",
            "500 - 1,000",
            "1,000 - 5,000",
            "5,000 - 10,000",
            "10,000 - 50,000",
            "50,000 - 100,000",
            "100,000 - 500,000",
            "500,000 - 1,000,000",
            "1,000,000 - 5,000,000",
            "5,000,000 - 10,000,000"
    );
    /**
     * Short code per bucket; fullCounts at the same index shows "1d" stands for 100 and "1t" for
     * 10k.
     */
    public static final List<String> compactCounts = Arrays.asList(
            "1", "5", "10", "50",
            "1d", "5d",
            "1k", "5k",
            "1t", "5t",
            "1h", "5h",
            "1m", "5m"
    );
    public static final List<String> fullCounts = Arrays.asList(
            "1", "5", "10", "50",
            "100", "500",
            "1k", "5k",
            "10k", "50k",
            "100k", "500k",
            "1m", "5m"
    );
    /**
     * Character set that deriveDeviceKey blends with the device model and initShiftedAlphabet
     * rotates.
     */
    static char[] cipherAlphabet = "LBWH|vucEfIda1nKVO2sZrF5PhbD6M-yxSiT4zUC;j.YJt9mk8g7:q3 =wRAQe0XNloGp".toCharArray();
    /**
     * Empty until initShiftedAlphabet fills it; that method checks the length so the rotation runs
     * once.
     */
    static char[] shiftedAlphabet = "".toCharArray();
    /**
     * Kept in static fields by extractBetweenCached, which is why that method is synchronized.
     */
    static Pattern lastPattern;
    static Matcher lastMatcher;

    /**
     * Index-aligned with imageHostSuffixes: each url prefix has a short code at the same index.
     */
    public static final List<String> imageHostPrefixes = Arrays.asList(
            "https://lh3.googleusercontent.com/",
            "https://lh6.ggpht.com/",
            "https://lh1.ggpht.com/",
            "https://lh2.ggpht.com/",
            "https://lh3.ggpht.com/",
            "https://lh4.ggpht.com/",
            "https://lh5.ggpht.com/"
    );

    public static final List<String> imageHostSuffixes = Arrays.asList(
            "3GUC",
            "6GGP",
            "1GGP",
            "2GGP",
            "3GGP",
            "4GGP",
            "5GGP"
    );

    public static final Pattern spacePattern = Pattern.compile(" ", Pattern.LITERAL);

    /**
     * Compacts an image url: each known host prefix becomes its code, all spaces are removed and
     * every "=s150" is dropped, so toSizedImageUrl can rebuild it. Example: a url with the first
     * prefix ending "abc=s150" becomes "3GUCabc".
     */
    public static String toCanonicalImageUrl(String url) {
        int prefixes = imageHostPrefixes.size();

        // shorten known image hosts
        for (int i = 0; i < prefixes; i++) {
            // replace hits every occurrence, not only the start of the url.
            url = url.replace(imageHostPrefixes.get(i), imageHostSuffixes.get(i));
        }
        url = spacePattern.matcher(url).replaceAll(Matcher.quoteReplacement(""));
        return url.replace("=s150","");
    }

    /**
     * Grouping plus at most one fraction digit; reused by every formatCompact call.
     */
    static NumberFormat numberFormat = new DecimalFormat("#,###.#");
    /**
     * Index 0 is a space, so values under 1000 end in a space; indexes 1 to 4 give k, m, b, t.
     */
    static String magnitudeSuffixes = " kmbt";

    /**
     * Reverses toCanonicalImageUrl: a code found anywhere is swapped back for its host, then
     * "=s150" is appended unless the url already ends with "=s360" or "=s150". Surrounding
     * whitespace is trimmed in every case.
     */
    public static String toSizedImageUrl(String url) {
        int prefixes = imageHostPrefixes.size();

        // restore the full image host
        for (int i = 0; i < prefixes; i++) {
            // The break restores at most one code, the first in list order that appears.
            if (url.contains(imageHostSuffixes.get(i))) {
                url = url.replace(imageHostSuffixes.get(i), imageHostPrefixes.get(i));
                break;
            }
        }
        if (url.endsWith("=s360")) return url.trim();
        if (url.endsWith("=s150")) return url.trim();
        return url.trim() + "=s150";
    }

    /**
     * Example: 12345 has log10 4.09, cast to 4, divided by 3 gives 1; 12.345 formats as "12.3"
     * plus "k", which is longer than 4, so ".3" is removed, giving "12k". 1234567 gives "1.2m",
     * short enough to keep.
     */
    public static String formatCompact(double value) {
        // values under 1, zero among them, take no suffix
        int suffixPower = (int) StrictMath.log10(Math.max(value, 1)) / 3;

        // The cast applies to the log before the integer division, so suffixPower is the truncated
        // log10 divided by 3, rounded down.
        double scaled = value / Math.pow(10, suffixPower * 3);
        String formatted = numberFormat.format(scaled) + magnitudeSuffixes.charAt(suffixPower);

        return formatted.length() > 4 ?
                decimalPattern.matcher(formatted).replaceAll("") :
                formatted;

    }

    /**
     * Keeps the dot: "com.foo" becomes ".foo", which addComPrefix turns back into "com.foo".
     */
    public static String stripComPrefix(String str) {
        return str.startsWith("com.") ? str.substring(3, str.length()) : str;
    }

    public static String addComPrefix(String str) {
        return str.startsWith(".") ? "com" + str : str;
    }

    /**
     * Drops the "00" of a trailing ".00", keeping the dot
     */
    public static String stripTrailingZeros(String str) {
        // Example: " 4.00 " trims to "4.00" and returns "4.", which padTrailingZeros turns back
        // into "4.00".
        String trimmed = str.trim();
        return trimmed.endsWith(".00") ? trimmed.substring(0, trimmed.length() - 2).trim() : trimmed;
    }

    /**
     * Appends "00" to a value ending with a dot
     */
    public static String padTrailingZeros(String str) {
        String trimmed = str.trim();
        return trimmed.endsWith(".") ? trimmed + "00" : trimmed;
    }

    /**
     * Convert string to ProperCase
     */
    public static String toTitleCase(String str) {
        // The first non-space char at the start and after each space char is title-cased and the
        // rest kept as given: "books & reference" becomes "Books & Reference".
        titleBuilder.setLength(0);
        boolean nextTitleCase = true;

        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }

            titleBuilder.append(c);
        }

        return titleBuilder.toString();
    }

    /**
     * Random lowercase alphanumeric string of the given length
     */
    public static String randomAlphanumeric(int randomStrLen) {
        // Ten digits plus 26 lowercase letters; each char is drawn uniformly by a new Random, and
        // length 0 gives "".
        final String alphabet = "0123456789qwertyuiopasdfghjklzxcvbnm";
        int N = alphabet.length();
        Random r = new Random();
        StringBuilder sb = new StringBuilder(randomStrLen);

        for (int i = 0; i < randomStrLen; i++) {
            sb.append(alphabet.charAt(r.nextInt(N)));
        }
        return sb.toString();
    }

    /**
     * Inclusive at both ends: randomInt(1, 3) draws nextInt(3), 0 to 2, then adds 1. nextInt
     * throws IllegalArgumentException when max is below min, since the bound is then zero or less.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Blend two alphabets of unequal length together
     */
    public static String deriveDeviceKey() {
        // Uses the device model, so the result differs between models.
        String deviceId = Build.MODEL;

        // derive
        String derived = "";
        int si = 0;
        int di = 0;
        boolean takeSet = false;
        char c;

        // First pass alternates model char and alphabet char, starting with the model, and takes
        // alphabet chars in both slots once the model runs out; stopping at the combined length
        // uses each alphabet char exactly once. Example with model "AB" and alphabet "xyz": A, x,
        // B, y, z gives "AxByz".
        while (derived.length() < cipherAlphabet.length + deviceId.length()) {
            if (takeSet) {
                c = cipherAlphabet[si];
                takeSet = false;
                si++;
            } else {
                takeSet = true;

                if (di < deviceId.length()) {
                    c = deviceId.charAt(di);
                    di++;
                } else {
                    c = cipherAlphabet[si];
                    si++;
                }
            }

            derived += c;
        }

        // strip out duplicate chars
        String derived2 = "";
        int cr = 0;

        // Second pass copies chars in order, skipping any already copied, until it holds
        // cipherAlphabet.length chars: "AxByz" yields "AxB". cr advances only inside the inner
        // loop, so a just-copied char is seen again next round, found to be a duplicate and
        // stepped past there.
        while (derived2.length() < cipherAlphabet.length) {
            c = derived.charAt(cr);

            if (derived2.contains(String.valueOf(c))) {
                // for each duplicate, find next
                c = derived.charAt(cr);
                while (derived2.contains(String.valueOf(c))) {
                    c = derived.charAt(cr);
                    cr++;
                }
            }
            derived2 += c;
        }
        return derived2;
    }

    /**
     * Rotates cipherAlphabet right by one: "abc" would give "cab", because index 0 takes the last
     * char (t = -1 wraps by adding head) and every other index takes its left neighbour.
     */
    public static void initShiftedAlphabet() {
        if (shiftedAlphabet.length != 0) return; // skip if set

        int head = cipherAlphabet.length;
        String shifted = "";

        // rotate right by one
        for (int i = 0; i < head; i++) {
            int t = i - 1;

            if (t < head && t >= 0) {
                shifted += cipherAlphabet[t];
            } else if (t > head) {
                shifted += cipherAlphabet[t - head];
            } else if (t < 0) {
                shifted += cipherAlphabet[t + head];
            }
        }
        shiftedAlphabet = shifted.toCharArray();
    }

    /**
     * Same right rotation on any array, returned as a new array; an empty array gives an empty
     * one.
     */
    public static char[] rotateChars(char[] alphabet) {
        int head = alphabet.length;
        String shifted = "";

        // rotate right by one
        for (int i = 0; i < head; i++) {
            int t = i - 1;

            if (t < head && t >= 0) {
                shifted += alphabet[t];
            } else if (t > head) {
                shifted += alphabet[t - head];
            } else if (t < 0) {
                shifted += alphabet[t + head];
            }
        }
        return shifted.toCharArray();
    }


    /**
     * Maps marks[i] to target[i]. Each replace runs over the whole string in turn, so a char
     * written by one step can be rewritten by a later one. marks[0] is parked as "^~" first and
     * resolved last so steps 1 onward cannot touch it; any "^~" already in input also ends up as
     * target[0]. Needs marks non-empty and target at least as long.
     */
    public static String substituteCharsReverse(String input, char[] marks, char[] target) {
        initShiftedAlphabet();
        String substituted = input;

        // sub out marks for temp chars to avoid self-intersection
        substituted = substituted.replace(String.valueOf(marks[0]), "^~");
        int end = marks.length;

        for (int i = 1; i < end; i++) {
            substituted = substituted.replace(marks[i], target[i]);
        }

        // replace temp chars with the first target char
        substituted = substituted.replace("^~", String.valueOf(target[0]));

        return substituted;
    }

    public static String substituteChars(String input, char[] marks, char[] target) {
        initShiftedAlphabet();
        String substituted = input;
        int end = marks.length;

        // sub out marks for temp chars to avoid self-intersection
        substituted = substituted.replace(String.valueOf(target[0]), "^~");

        // Reverse direction, target to marks, from the last index down to 1; index 0 again goes
        // through "^~".
        for (int i = end - 1; i > 0; i--) {
            substituted = substituted.replace(target[i], marks[i]);
        }

        // replace temp chars with marks
        substituted = substituted.replace("^~", String.valueOf(marks[0]));

        return substituted;
    }

    /**
     * Returns the text between the first match of lstr and the nearest following rstr, or "" when
     * there is none. Both are regex source, so "[" must be passed escaped; text "a[x]b[y]" with
     * "\\[" and "\\]" gives "x". Without DOTALL the captured text cannot span a line break.
     */
    public static synchronized String extractBetweenCached(String start, String lstr,
                                              String rstr) {
        lastPattern = Pattern.compile(lstr
                + "(.*?)" + rstr);
        lastMatcher = lastPattern.matcher(start);

        while (lastMatcher.find()) {
            try {
                // If lstr has its own capturing group, group(1) is that group rather than the text
                // in between.
                return lastMatcher.group(1);
            } catch (Exception e) {
                logError("error pattern matcher left:" + lstr
                        + " right:" + rstr + " error:"
                        + e.getMessage());
            }
        }

        return "";
    }

    public static String extractBetween(String start, String lstr,
                                        String rstr) {
        // Same extraction as extractBetweenCached but with local pattern and matcher, so it needs
        // no lock.
        Pattern pattern = Pattern.compile(lstr
                + "(.*?)" + rstr);
        Matcher matcher = pattern.matcher(start);

        while (matcher.find()) {
            try {
                return matcher.group(1);
            } catch (Exception e) {
                logError("error matcher l:" + lstr + " r:" + rstr
                        + " error:" + e.getMessage());
            }
        }

        return "";
    }

    public static String formatDuration(long millisDuration, int startingIndex) {
        Long count = 0l;

        durationBuilder.setLength(0);

        // default to dynamic timeUnitMillis
        if (startingIndex < 0) {
            int size = timeUnitMillis.size();

            // Units are tried largest first, and the first with a count of at least 1 is printed:
            // 5,400,000 ms is zero years, months and days, then "1 hour". Counts are truncated, so
            // 119 minutes also prints "1 hour".
            for (int i = 0; i < size; i++) {
                count = millisDuration / timeUnitMillis.get(i);

                if (count > 0) {
                    durationBuilder.append(count)
                            .append(" ")
                            .append(timeUnitNames.get(i))
                            .append(count == 1 ? "" : "s");
                    break;
                }
            }
        } else { // offset by index
            // A fixed unit prints even zero or negative counts: with index 4, 5,400,000 ms gives
            // "90 minutes" and 30,000 ms gives "0 minutes". An index outside 0 to 5 throws.
            count = millisDuration / timeUnitMillis.get(startingIndex);
            durationBuilder.append(count)
                    .append(" ")
                    .append(timeUnitNames.get(startingIndex))
                    .append(count == 1 ? "" : "s");
        }

        // Empty only on the dynamic path when no count reached 1, meaning under one second or
        // negative.
        if ("".equals(durationBuilder.toString())) {
            return "0 seconds";
        } else {
            return durationBuilder.toString();
        }
    }

    public static String toLongDate(String shortDate) {
        try {
            // Reads M/d/yyyy and writes the full month name; on a parse error it prints the trace
            // and returns the input unchanged.
            return longDateFormat.format(shortDateFormat.parse(shortDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return shortDate;
        }
    }

    public static String toShortDate(String longDate) {
        try {
            // Reverse of toLongDate; any exception returns the input unchanged.
            return shortDateFormat.format(longDateFormat.parse(longDate));
        } catch (Exception e) {
            logError("error convertToShortDate " + longDate);
            return longDate;
        }
    }

    public static String toMediumDate(String longDate) {
        try {
            return mediumDateFormat.format(longDateFormat.parse(longDate));
        } catch (Exception e) {
            logError("error convertToShortDate " + longDate);
            e.printStackTrace();
            return longDate;
        }
    }

    public static String toCompareDate(String longDate) {
        try {
            // yyyy/MM/dd is zero-padded, so results order correctly when compared as plain
            // strings.
            return compareDateFormat.format(longDateFormat.parse(longDate));
        } catch (Exception e) {
            logError("error convertToCompareDate " + longDate);
            return longDate;
        }
    }

    /**
     * Example: "GAME_ACTION" gives "Games - Action" and "BOOKS_AND_REFERENCE" gives "Apps - Books
     * & Reference"; an empty id gives "".
     */
    public static String formatCategoryTitle(String appId) {
        if (appId.equals("")) return "";

        try {
            categoryBuilder.setLength(0);
            categoryBuilder.append(getCategory(appId));
            categoryBuilder.append(" - ");
            categoryBuilder.append(formatAppTitle(appId));
            return categoryBuilder.toString();
        } catch (Exception e) {
            fallbackBuilder.setLength(0);
            fallbackBuilder.append(getCategory(appId));
            fallbackBuilder.append(" - ");
            fallbackBuilder.append(formatAppTitle(appId));
            return fallbackBuilder.toString();
        }
    }

    public static String getCategory(String appId) {
        // Case-insensitive check on the prefix "game".
        return appId.toLowerCase().startsWith("game") ? "Games" : "Apps";
    }

    /**
     * Turn a category id into a readable title
     */
    public static String formatAppTitle(String appId) {
        // A literal backslash-underscore pair becomes a plain underscore before underscores turn
        // into spaces.
        appId = appId.replace("\\_", "_"); // unescape underscores
        String lower = appId.toLowerCase().replace("_", " ");

        lower = lower.replace(" and ", " & ");
        String result = toTitleCase(lower);

        // replace removes every "Game " in the title, not only the leading one.
        if (result.startsWith("Game ")) {
            result = result.replace("Game ", "");
        }

        if (result.startsWith("Games ")) {
            result = result.replace("Games ", "");
        }

        if (result.startsWith("Apps ")) {
            result = result.replace("Apps ", "");
        }
        return result;
    }

    public static String describeTimeAgo(String dateStr) {
        try {
            // Parses the long-date pattern and compares against the shared now without refreshing
            // it; a parse error prints the trace and gives "".
            lastDate = longDateFormat.parse(dateStr);
            lastDiffMillis = now.getTime() - lastDate.getTime();
            return formatDuration(lastDiffMillis, - 1) + " ago";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Convert timestamp to duration ago
     */
    public static String describeTimeAgoFromTimestamp(String timestamp) {
        try {
            lastDate = timestampFormat.parse(timestamp);
            // Refreshes now, then always reports minutes: a timestamp two hours back gives "120
            // minutes ago". Any parse error gives "".
            now = new Date();
            lastDiffMillis = now.getTime() - lastDate.getTime();
            return formatDuration(lastDiffMillis, 4) + " ago";

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Duration until the given time
     */
    public static String describeTimeLeft(String timestamp) {
        try {
            now = new Date();
            // The timestamp text with "99000" appended is read as epoch milliseconds: "12" becomes
            // 1,299,000. Non-numeric text throws and the input comes back unchanged; a time
            // already passed prints "0 seconds left".
            Date nextTime = new Date(Long.valueOf(timestamp + "99000"));

            long diffMillis = nextTime.getTime() - now.getTime();
            return formatDuration(diffMillis, - 1) + " left";

        } catch (Exception e) {
            return timestamp;
        }
    }

    static void logError(String msg) {
        // Logs at error level under the tag "Hoarder", message passed through LogFormatter.format.
        Log.e("Hoarder", LogFormatter.format(msg));
    }

    /**
     * "1,000 - 5,000" gives 1000 and "500+" gives 500; dots are removed too, so "1.5" gives 15.
     * Non-numeric text throws NumberFormatException.
     */
    public static Integer parseLowerBoundCount(String range) {
        return Integer.valueOf(lowerBoundText(range).replace(",", "")
                .replace(".", "")
                .trim());
    }

    public static Double parseDouble(String text) {
        return Double.valueOf(text.trim());
    }

    /**
     * Cuts one char before the first dash, expecting " - " spacing: "1 - 5" gives "1", "1-5" gives
     * "", and a leading dash throws. Without a dash, plus signs are dropped: "500+" gives "500".
     */
    public static String lowerBoundText(String range) {
        if (range.contains("-")) {
            return range.substring(0, range.indexOf("-") - 1).trim();
        } else {
            return range.replace("+", "").trim();
        }
    }

    public static Integer parseCommaInt(String num) {
        // "1,234" gives 1234; anything else non-numeric throws NumberFormatException.
        return Integer.valueOf(num.trim().replace(",", ""));
    }

    public static String toFullCount(String count) {
        int itemCount = compactCounts.size();
        // Compact code to full count at the same index: "1d" gives "100"; unknown text comes back
        // unchanged.
        for (int i = 0; i < itemCount; i++) {
            if (count.equals(compactCounts.get(i))) {
                return fullCounts.get(i);
            }
        }
        return count;
    }

    public static String rangeToFullCount(String msg) {
        int ranges = downloadRanges.size();
        // Takes a range label or its lower bound with "+": "1,000 - 5,000" and "1,000+" both give
        // "1k".
        for (int i = 0; i < ranges; i++) {
            if (msg.equals(downloadRanges.get(i))) {
                return fullCounts.get(i);
            } else if (msg.equals(lowerBoundText(downloadRanges.get(i)) + "+")) {
                return fullCounts.get(i);
            }
        }
        return msg;
    }

    public static String toRangeCode(String msg) {
        int ranges = downloadRanges.size();
        // Same matching as rangeToFullCount but returns the code: "100 - 500" or "100+" gives
        // "1d".
        for (int i = 0; i < ranges; i++) {
            if (msg.equals(downloadRanges.get(i))) {
                return compactCounts.get(i);
            } else if (msg.equals(lowerBoundText(downloadRanges.get(i)) + "+")) {
                return compactCounts.get(i);
            }
        }
        return msg;
    }

    public static String toRangeLabel(String count) {
        int itemCount = compactCounts.size();
        // Compact codes are checked first, then full counts: "5t" gives "50,000 - 100,000" and
        // "100k" gives "100,000 - 500,000"; "" gives "0".
        for (int i = 0; i < itemCount; i++) {
            if (count.equals(compactCounts.get(i))) {
                return downloadRanges.get(i);
            }
        }

        itemCount = fullCounts.size();
        for (int i = 0; i < itemCount; i++) {
            if (count.equals(fullCounts.get(i))) {
                return downloadRanges.get(i);
            }
        }

        return count.isEmpty() ? "0" : count;
    }

    /**
     * Digits of num, or altLabel if it has none
     */
    public static String digitsOrDefault(String num, String altLabel) {
        // Dots count as digits here: "$1.99" gives "1.99", while "Free" gives altLabel.
        if (removeNonNumeric(num).isEmpty()) {
            return altLabel;
        } else {
            return removeNonNumeric(num);
        }
    }

    public static String unescapeHtml(String url) {
        // Replacements run in order, so "&amp;quot;" becomes "&quot;" and then a double quote;
        // "and;" anywhere in the text becomes "&".
        url = url.replace("&amp;", "&"); // common instance
        url = url.replace("and;", "&");
        url = url.replace("&#39;", "'");
        url = url.replace("&sharp;39;", "'");

        url = url.replace("&quot;", "\"");
        url = url.replace("&#39;", "'");

        return url;
    }

    public static String removeNonNumeric(String num) {
        return nonNumericPattern.matcher(num).replaceAll("");
    }

    /**
     * Get app id from full app url
     */
    public static String extractAppId(String url) {
        // Example: "details?id=com.foo&amp;hl=en" gives "com.foo". Only the text between the first
        // and second "id=" is used, and it is "" when there is no "id=".
        String[] parts = idPattern.split(url);

        if (parts.length > 1) {
            url = parts[1];

            if (url.contains("?")) {
                // Cuts at the first "?", along with a slash just before it.
                url = url.split("/?\\?")[0];
            }
        } else {
            url = "";
        }
        // remove leftovers
        url = url.replace("&amp;rd", "")
                .replace("&amp;", "")
                .replace("hl=en", "")
                .replace("&", "")
                .replace(")", "")
                .replace("(", "");

        // Runs after the "&" removal, so "com.foo&referrer=x" is already "com.fooreferrer=x" and
        // the split leaves "com.foo".
        if (url.contains("referrer=")) { // referrer variant
            url = url.split(Pattern.quote("referrer="))[0];
        }

        return url;
    }

    /**
     * Find urls in text
     */
    public static List<String> extractUrls(String inputText) {
        // Each match has its "~" chars removed.
        Pattern p =
                Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\" +
                                ".&]*)",
                        Pattern.CASE_INSENSITIVE);
        // find scans left to right without overlap; each url ends at the first char outside the
        // class, such as a space or double quote.
        Matcher m = p.matcher(inputText);
        List<String> links = new ArrayList<>();

        while (m.find()) { // run through links
            links.add(inputText.substring(m.start(0), m.end(0)).replace("~", ""));
        }
        return links;
    }
}
