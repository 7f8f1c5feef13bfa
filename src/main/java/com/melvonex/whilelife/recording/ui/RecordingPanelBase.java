package com.melvonex.whilelife.recording.ui;

/**
 * Empty abstract base with no members; subclasses inherit only its type.
 */
public abstract class RecordingPanelBase {
}
