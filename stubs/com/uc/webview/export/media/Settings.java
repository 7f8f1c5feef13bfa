// Stand-in for the UC web core's media settings (com.uc.webview.export.media.Settings), handed to a
// player factory at its init.
package com.uc.webview.export.media;

public class Settings {
}
