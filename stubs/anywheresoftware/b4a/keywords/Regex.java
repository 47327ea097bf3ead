// Stand-in for B4A's Regex keyword (not served by any registry), on java.util.regex: only the
// members that the library's classes call.
package anywheresoftware.b4a.keywords;

public class Regex {
    public MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper wrapper = new MatcherWrapper();
        wrapper.matcher = java.util.regex.Pattern.compile(pattern).matcher(text);
        return wrapper;
    }

    public static class MatcherWrapper {
        private java.util.regex.Matcher matcher;

        public boolean Find() {
            return matcher.find();
        }

        public String getMatch() {
            return matcher.group();
        }
    }
}
