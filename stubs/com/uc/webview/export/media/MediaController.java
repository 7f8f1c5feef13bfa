// Stand-in for the UC web core's media controller plug-in type (com.uc.webview.export.media.MediaController).
package com.uc.webview.export.media;

public interface MediaController {
}
