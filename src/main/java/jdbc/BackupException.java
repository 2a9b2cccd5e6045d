package jdbc;

/**
 * A backup step failed; the message is the one shown to the user.
 */
public class BackupException extends Exception {

	BackupException(String s) {
		super(s);
	}

	BackupException(String s, Throwable th) {
		super(s, th);
	}
}
