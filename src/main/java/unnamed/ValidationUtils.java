/*
 * Static helpers that check phone, email and general patterns, mask an email's local part and
 * overwrite a character range of a string.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

 /**
  * Needs exactly ten digits with the first from 6 to 9, because matches() must cover the whole
  * input. For example, 9876543210 passes, while 5876543210 and +919876543210 fail.
  */
 private static final Pattern PHONE_PATTERN = Pattern
         .compile("[6789]{1}[0-9]{9}");

 private static final Pattern EMAIL_PATTERN = Pattern
         .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                 "\\@" +
                 "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                 "(" +
                 "\\." +
                 "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                 ")+");

 /**
  * Needs two letters, one or two letters or digits, one or two letters, then one to four digits,
  * each group separated by one whitespace character, as in AB 12 CD 3456.
  */
 private static final Pattern VEHICLE_PATTERN = Pattern
         .compile("^[A-Za-z]{2}\\s[0-9a-zA-Z]{1,2}\\s[a-zA-Z]{1,2}\\s[0-9]{1,4}$");

 /**
  * Compiles the pattern on every call, needs a whole-string match, and returns false for null or
  * empty input.
  */
 public static boolean matches(CharSequence source, String pattern) {
     if (!TextUtils.isEmpty(source)) {
         Pattern r = Pattern.compile(pattern);
         Matcher m = r.matcher(source);
         return m.matches();
     }
     return false;
 }

 public static boolean isValidEmail(CharSequence email) {
     return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
 }

 public static boolean isValidPhone(CharSequence phone) {
     return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
 }

 static String maskEmail(String emailId) {
     return emailId.replaceAll("(^[^@]{3}|(?!^)\\G)[^@]", "$1*");
 }

 /**
  * Returns "" for null or empty input, and limits from to at least 0 and to to at most the length.
  * It throws if from is still greater than to, and returns the string unchanged when they are
  * equal. Otherwise each character in the range is replaced by one copy of replace, so
  * ("9876543210", 2, 8, "*") gives 98******10; a longer replace makes the result longer.
  */
 static String replaceRange(String string, int from, int to, String replace) throws Exception {
     if (string == null || string.equals("")) {
         return "";
     }

     if (from < 0) {
         from = 0;
     }
     if (to > string.length()) {
         to = string.length();
     }

     if (from > to) {
         throw new Exception("End index cannot be greater than start index");
     }

     int lengthToReplace = to-from;

     if(lengthToReplace==0){
         return string;
     }

     StringBuilder buffer = new StringBuilder(lengthToReplace);
     for (int i = 0; i < lengthToReplace; i++) {
         buffer.append(replace);
     }
     String replacement = buffer.toString();

     return string.substring(0, from) + replacement + string.substring(from + (lengthToReplace));
 }
}
