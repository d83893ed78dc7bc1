package unnamed;

/** Searched to determine whether to start a new one or not */
public final class LastQuery {
    /**
     * Starts non-empty so the first timer tick looks up even empty input.
     */
    public static String lastText = "...";
}
