/*
 * Serializable bag of public settings fields. They cover voice activity detection, intent,
 * language-model and search switches, audio formats, voice, pitch, speech rate and volume, plus
 * device and tenant identity. No serialVersionUID is declared, so Java serialization derives one
 * from the class structure, and adding or removing a field changes it.
 */
package com.mpaas.asr.model;

import java.io.Serializable;

public class Config implements Serializable {
    public boolean enable_vad;
    public boolean enable_intent;
    public boolean enable_llm_json_return;
    public String language;
    public int max_sentence_silence;
    public String input_audio_format;
    public String output_audio_format;
    public String llm_chat_code;
    public String ext;
    public String vllm_chat_code;
    public String voice;
    public boolean enable_semantic_sentence_detection;
    public String intentConfigCode;
    public String initWithDeviceSN;
    public String intent_version;
    public boolean enable_search;
    public boolean return_audio_file;
    public String asr_type;
    public String deviceSN;
    public boolean enable_dispatch_fallback;
    public String tenantCode;
    public String tts_type;
    public int pitch_rate;
    public int speech_rate;
    public int volume;

}
