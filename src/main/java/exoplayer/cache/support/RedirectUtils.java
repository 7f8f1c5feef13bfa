package exoplayer.cache.support;

import android.net.Uri;

/** Utility methods for accessing metadata related to redirection. */
public abstract class RedirectUtils
{
    /** Returns the cached redirect target URI, or null if not present. */
    public static Uri getRedirectUri(MetadataReader metadata) {
        // An absent "exo_redir" entry gives null, not an empty Uri.
        String redirectString = metadata.get("exo_redir", null);
        return redirectString != null ? Uri.parse(redirectString) : null;
    }

}
