package sonic.dash.guide.utils;

import java.util.regex.Pattern;

/**
 * Helpers for video links.
 */
public class VideoUtils {

    /**
     * A youtube.com host (any subdomain, e.g. www or m) or youtu.be, with or without a scheme.
     */
    private static final Pattern YOUTUBE = Pattern.compile(
            "^(https?://)?([\\w-]+\\.)*(youtube\\.com|youtu\\.be)([/?#].*)?$", Pattern.CASE_INSENSITIVE);

    public static boolean isYoutubeLink(String link) {
        return link != null && YOUTUBE.matcher(link.trim()).matches();
    }
}
