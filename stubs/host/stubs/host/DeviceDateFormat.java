// Stand-in for the device's date formatting on the Robolectric host. A phone's java.text.SimpleDateFormat
// is ICU's and reads the stand-alone day and month letters ('c', 'L') that Android's best patterns hold
// (the weekday skeleton "E" gives "ccc"); the host's is the JVM's, which refuses them. The best pattern is
// made as Android makes it, with those letters written in their format forms ('E', 'M'), which read the
// same for the languages the app has. Named in robolectric.properties.
package stubs.host;

import android.icu.text.DateTimePatternGenerator;
import android.icu.util.ULocale;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(android.text.format.DateFormat.class)
public class DeviceDateFormat {

    @Implementation
    protected static String getBestDateTimePattern(Locale locale, String skeleton) {
        String pattern = DateTimePatternGenerator.getInstance(ULocale.forLocale(locale)).getBestPattern(skeleton);
        StringBuilder jvmPattern = new StringBuilder(pattern.length());
        boolean quoted = false;
        for (char letter : pattern.toCharArray()) {
            if (letter == '\'') quoted = !quoted;
            jvmPattern.append(quoted ? letter : letter == 'c' ? 'E' : letter == 'L' ? 'M' : letter);
        }
        return jvmPattern.toString();
    }
}
