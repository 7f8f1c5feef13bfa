/*
 * Gives Prism4j one C-like grammar for every language name in the set, and null for any other
 * name. The grammar is built on the first supported request, and that same instance is returned
 * for every later name, so java and json get identical tokens.
 */
package grammar;

import static io.noties.prism4j.Prism4j.pattern;
import static io.noties.prism4j.Prism4j.token;

import io.noties.prism4j.Prism4j;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Code block grammars for syntax highlighting: one C-like grammar (comments, strings, keywords,
 * numbers, booleans, operators) serves the languages listed here.
 */
public class GrammarLocator implements io.noties.prism4j.GrammarLocator {

    /**
     * Names are matched exactly, case included. languages() exposes this same set.
     */
    private static final Set<String> LANGUAGES = new HashSet<>(Arrays.asList(
            "clike", "java", "kotlin", "javascript", "js", "c", "cpp", "csharp", "go", "swift", "json"));

    private Prism4j.Grammar clike;

    @Override
    public Prism4j.Grammar grammar(Prism4j prism4j, String language) {
        if (!LANGUAGES.contains(language)) {
            return null;
        }
        // Built once and kept. Its name stays clike whatever language first asked for it.
        if (clike == null) {
            clike = Prism4j.grammar("clike",
                    token("comment", pattern(Pattern.compile("//.*|/\\*[\\s\\S]*?\\*/"), false, true)),
                    token("string", pattern(Pattern.compile("([\"'])(?:\\\\(?:\\r\\n|[\\s\\S])|(?!\\1)[^\\\\\\r\\n])*\\1"), false, true)),
                    token("keyword", pattern(Pattern.compile("\\b(?:if|else|while|do|for|return|in|is|new|try|throw|catch|finally|null|break|continue|class|interface|fun|val|var|func|def|let|const|public|private|protected|static|final|import|package|void|int|long|float|double|boolean|char|struct|switch|case|default)\\b"))),
                    token("boolean", pattern(Pattern.compile("\\b(?:true|false)\\b"))),
                    token("number", pattern(Pattern.compile("\\b0x[\\da-f]+\\b|(?:\\b\\d+\\.?\\d*|\\B\\.\\d+)(?:e[+-]?\\d+)?", Pattern.CASE_INSENSITIVE))),
                    token("operator", pattern(Pattern.compile("--?|\\+\\+?|!=?=?|<=?|>=?|==?=?|&&?|\\|\\|?|\\?|\\*|/|~|\\^|%"))),
                    token("punctuation", pattern(Pattern.compile("[{}\\[\\];(),.:]"))));
        }
        return clike;
    }

    @Override
    public Set<String> languages() {
        return LANGUAGES;
    }
}
