package unnamed;

/** Index entry for lexicon */
public final class IndexEntry {
    /** Field after the colon of an index line */
    public String key;
}
