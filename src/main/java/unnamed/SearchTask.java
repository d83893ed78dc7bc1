package unnamed;

import java.util.TimerTask;

/** Looks up the input text whenever it has changed */
final class SearchTask extends TimerTask {
    private final MainForm form;
    SearchTask(MainForm form) {
        this.form = form;
    }
	/**
	 * Runs on the timer thread every second; case-only edits cause no new lookup.
	 */
	public final void run() {
		String q = form.input.getString().toLowerCase();
                if (!LastQuery.lastText.equals(q)) {
                    form.lookup(q);
                }
		LastQuery.lastText = q;
	}
}
