package nsp.support.common;

/**
 * Raised when a value cannot be converted to the requested type.
 */
public class SerializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SerializeException(String message) {
		super(message);
	}
}
