/*
 * Pairs a dictionary headword with its decoded translation, as built by search.
 */
package unnamed;

public final class WordEntry {
    public String word;
    public String translation;
    public WordEntry(String word, String translation) {
        this.word = word;

        this.translation = translation;
    }
}
