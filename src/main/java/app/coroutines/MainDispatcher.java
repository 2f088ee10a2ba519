package app.coroutines;

import dispatch.Dispatchers;
import app.util.ErrorLog;
import lombok.val;

public abstract class MainDispatcher extends CoroutineElement {
	public abstract MainDispatcher immediate();

	@Override public String toString() {
		// reading the field makes sure the default dispatcher's holder is initialized
		val defaultDispatcher = DefaultDispatcherHolder.DEFAULT;
		val main = Dispatchers.MAIN;
		String s;
		if (this == main) s = "Dispatchers.Main";
		else {
			MainDispatcher immediate = null;
			// immediate() may be unsupported.
			try {
				immediate = main.immediate();
			} catch (UnsupportedOperationException e) {
				// the main dispatcher has no immediate variant
			}
			// Null when immediate() throws or returns another instance, so the fallback name is
			// used.
			s = this == immediate ? "Dispatchers.Main.immediate" : null;
		}
		// Fallback: simple class name plus hex address.
		return s != null ? s : getClass().getSimpleName()+'@'+ErrorLog.hexAddress(this);
	}
}
