// Stand-in for the cloud speech service (recognition, translation, synthesis), which can't be had
// here. It is a plain tone recogniser, not speech recognition: each word of a small vocabulary is a
// pure tone of its own pitch. Audio is cut into words at short silences and into utterances at long
// ones, each word's pitch is measured (zero crossings) and matched to the nearest vocabulary word of
// the recognition language; translation looks each word up in the same data file. The vocabulary and
// dictionary are the data file lexicon.txt beside this file (setting: system property speech.lexicon).
package com.microsoft.cognitiveservices.speech;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Lexicon {
    public static final String SETTING = "speech.lexicon";
    /** A measured pitch within this share of a word's tone is that word. */
    private static final double TOLERANCE = 0.04;

    public static final class Word {
        public final String language;
        public final String text;
        public final double toneHz;
        public final Map<String, String> translations = new HashMap<>();

        Word(String language, String text, double toneHz) {
            this.language = language;
            this.text = text;
            this.toneHz = toneHz;
        }
    }

    private final List<Word> words = new ArrayList<>();

    private Lexicon() {}

    /** Reads the data file: one word a line, "language word tone-Hz [translation-language=word ...]". */
    public static Lexicon load() throws IOException {
        String path = System.getProperty(SETTING, "stubs/com/microsoft/cognitiveservices/speech/lexicon.txt");
        Lexicon lexicon = new Lexicon();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 3 || parts[0].startsWith("#")) continue;
            Word w = new Word(parts[0], parts[1], Double.parseDouble(parts[2]));
            for (int i = 3; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) w.translations.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            lexicon.words.add(w);
        }
        return lexicon;
    }

    private static boolean sameLanguage(String a, String b) {
        return a.equalsIgnoreCase(b) || a.split("-")[0].equalsIgnoreCase(b.split("-")[0]);
    }

    /** The word of the language whose tone is nearest the pitch, or null when none is near enough. */
    public Word recognize(String language, double pitchHz) {
        Word best = null;
        for (Word w : words) {
            if (!sameLanguage(w.language, language)) continue;
            double off = Math.abs(w.toneHz - pitchHz) / w.toneHz;
            if (off <= TOLERANCE && (best == null || off < Math.abs(best.toneHz - pitchHz) / best.toneHz)) best = w;
        }
        return best;
    }

    /** The word of the language with this text (case-insensitive), or null. */
    public Word find(String language, String text) {
        for (Word w : words) {
            if (sameLanguage(w.language, language) && w.text.equalsIgnoreCase(text)) return w;
        }
        return null;
    }

    /** Chinese and Japanese text is written without spaces between words. */
    public static String join(String language, List<String> parts) {
        String l = language.toLowerCase(Locale.ROOT);
        return String.join(l.startsWith("zh") || l.startsWith("ja") ? "" : " ", parts);
    }

    /** Translates word by word; a word the dictionary lacks for that language stays as it is. */
    public static String translate(List<Word> sentence, String targetLanguage) {
        List<String> out = new ArrayList<>();
        for (Word w : sentence) {
            String t = w.translations.get(targetLanguage);
            if (t == null) {
                for (Map.Entry<String, String> e : w.translations.entrySet()) {
                    if (sameLanguage(e.getKey(), targetLanguage)) t = e.getValue();
                }
            }
            out.add(t != null ? t : w.text);
        }
        return join(targetLanguage, out);
    }

    /** Splits text into the words of the language: by spaces, or character by character for zh/ja. */
    public List<Word> words(String language, String text) {
        List<Word> out = new ArrayList<>();
        String l = language.toLowerCase(Locale.ROOT);
        boolean dense = l.startsWith("zh") || l.startsWith("ja");
        String rest = text.trim();
        while (!rest.isEmpty()) {
            Word match = null;
            if (dense) {
                for (Word w : words) {
                    if (sameLanguage(w.language, language) && rest.startsWith(w.text)
                            && (match == null || w.text.length() > match.text.length())) match = w;
                }
                if (match == null) return null;
                rest = rest.substring(match.text.length()).trim();
            } else {
                String[] split = rest.split("\\s+", 2);
                match = find(language, split[0].replaceAll("[\\p{Punct}]+$", ""));
                if (match == null) return null;
                rest = split.length > 1 ? split[1] : "";
            }
            out.add(match);
        }
        return out;
    }
}
