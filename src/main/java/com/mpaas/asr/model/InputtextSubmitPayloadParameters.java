/*
 * Holds a prompt string and a list of typed image entries.
 */
package com.mpaas.asr.model;

import java.util.ArrayList;

public class InputtextSubmitPayloadParameters {
    public String prompt;
    public ArrayList<InputtextSubmitPayloadParametersImage> images;
}
